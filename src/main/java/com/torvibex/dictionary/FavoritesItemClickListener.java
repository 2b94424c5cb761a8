/*
 * Opens a tapped favorites row. Extended items step into a folder named by their headword, and
 * demo mode ignores source-less, ungrouped items. Any other item gets exact-only lookup and the
 * current folder path set in its extras, is copied, and is then shown in the in-layout translation
 * pane on tablets or opened through AppUtils on phones.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.core.AppUtils;
import com.evrivo.core.WordItem;

final class FavoritesItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesActivity activity;

    FavoritesItemClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        WordItem wordItem = (WordItem) ((BaseAdapter) parent.getAdapter()).getItem(position);
        if (WordItem.isExtended(wordItem)) {
            FavoritesActivity.openFolder(activity, wordItem.getHeadword());
        } else if (wordItem.getSourceId() == -1 && !wordItem.hasGroup() && LaunchApplication.isDemoMode()) {
            // nothing to open in demo mode
        } else {
            // The extras are changed on the adapter's own item, so that row keeps these settings
            // after the tap.
            wordItem.getExtras().setExactOnly(true);
            wordItem.getExtras().setItems(activity.folderPath);
            WordItem wordItem1 = wordItem.copy();
            // The tablet path casts the fragment found by id without a null check, so the tablet
            // layout must contain translation_fragment.
            if (LayoutHelper.getTablet()) {
                ((TranslationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment)).applyArguments(AppUtils.createItemBundle(wordItem1));
            } else {
                AppUtils.openWordItem(activity, wordItem1);
            }
        }
    }
}
