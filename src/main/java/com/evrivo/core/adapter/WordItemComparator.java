/*
 * Orders favorites entries with folders first, compared by name ignoring case, and then words,
 * compared with the dictionary's case-insensitive string comparison.
 */
package com.evrivo.core.adapter;

import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.dialog.EntryKind;
import com.evrivo.core.dialog.ListEntry;
import com.evrivo.core.dialog.WordEntry;

import java.util.Comparator;

final class WordItemComparator implements Comparator {
    private final Dictionary dictionary;

    public WordItemComparator(Dictionary dictionary) {
    	this.dictionary = dictionary;
    }

	@Override
    public final int compare(Object lhs, Object rhs) {
        ListEntry l = (ListEntry)lhs;
        ListEntry r = (ListEntry)rhs;
        int leftKind = l.kind();
        int rightKind = r.kind();
        int result;
        if (leftKind == EntryKind.FOLDER) {
            // A folder sorts before any word; two folders compare by their text ignoring case, so
            // "animals" comes before "Verbs".
            result = rightKind == EntryKind.WORD ? -1 : l.getText().compareToIgnoreCase(r.getText());
        } else if (rightKind == EntryKind.FOLDER) {
            // A word always sorts after a folder.
            result = 1;
        } else {
            WordEntry left = (WordEntry)l;
            WordEntry right = (WordEntry)r;
            // prefer the sort keys when both entries have one
            if (!TextUtils.isEmpty(left.getLookupKey()) && !TextUtils.isEmpty(right.getLookupKey())) {
                result = dictionary.compareStringsIgnoreCase(left.getLookupKey(), right.getLookupKey());
            } else {
                result = dictionary.compareStringsIgnoreCase(left.getText(), right.getText());
            }
        }

        return result;
    }
}
