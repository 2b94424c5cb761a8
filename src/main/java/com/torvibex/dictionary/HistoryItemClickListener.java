/*
 * Opens a tapped history row. Demo mode ignores items with source id -1 and no group. Any other
 * item has anagram and similar-word lookups turned off, is copied, and is then shown in the tablet
 * translation pane or opened through AppUtils on phones.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.core.AppUtils;
import com.evrivo.core.WordItem;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;

    HistoryItemClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        WordItem wordItem = (WordItem) ((BaseAdapter) parent.getAdapter()).getItem(position);
        // A source id of -1 together with no group marks an entry that demo mode cannot open.
        if (wordItem.getSourceId() == -1 && !wordItem.hasGroup() && LaunchApplication.isDemoMode()) {
            return;
        }
        // These flags are set on the adapter's own item before it is copied, so that row keeps
        // them after the tap.
        wordItem.getExtras().setAnagramAllowed(false);
        wordItem.getExtras().setSimilarAllowed(false);
        WordItem wordItem1 = wordItem.copy();
        TranslationFragment translation_fragment;
        if (LayoutHelper.getTablet()) {
            translation_fragment = (TranslationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
            // If the tablet layout lacks the translation pane, the tap does nothing.
            if (translation_fragment != null) {
                translation_fragment.applyArguments(AppUtils.createItemBundle(wordItem1));
            }
        } else {
            AppUtils.openWordItem(activity, wordItem1);
        }
        return;
    }
}
