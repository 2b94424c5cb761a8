/*
 * Adds a section index to WordListAdapter for subclasses to read; the index stays fixed after
 * construction.
 */
package com.evrivo.core.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.evrivo.core.Dictionary;

public abstract class SectionedAdapter extends WordListAdapter {
    public final int sectionIndex;
    public SectionedAdapter(Activity activity, ListView listView, Dictionary dictionary, int sectionIndex) {
        super(activity, listView, dictionary);
        this.sectionIndex = sectionIndex;
    }
}
