/*
 * Opens a popup menu of second-language labels anchored on the fragment's toLanguageView, using
 * each label's list index as its menu item id; LanguageMenuItemClickListener handles the choice.
 */
package com.belvimex.elt.oldae;

import android.content.res.Resources;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;

final class LanguageMenuClickListener2 implements View.OnClickListener {
    final CatalogoFragment fragment;
    final LanguageSelector   languageSettings;
    final Resources          resources;
    final ArrayList          languageItems;

    LanguageMenuClickListener2(CatalogoFragment fragment1, LanguageSelector languageSelector, Resources resources1, ArrayList items) {
        fragment = fragment1;
        languageSettings = languageSelector;
        resources = resources1;
        languageItems = items;
    }

    @Override
    public final void onClick(View view) {
        android.support.v7.widget.PopupMenu popupMenu = new android.support.v7.widget.PopupMenu(fragment.getActivity(), fragment.toLanguageView);
        // Each entry is a Pair whose second element is the shown label. The list is filtered by
        // the currently selected filter.
        ArrayList labels = languageSettings.getSecondLanguageLabels(resources, languageItems, FilterManager.getInstance().getSelectedFilter());
        for(int i = 0; i < labels.size(); i++)
            popupMenu.getMenu().add(0, i, 0, (CharSequence)((Pair)labels.get(i)).second);

        // The same labels list is passed on, so an item id can be mapped back to its pair.
        popupMenu.setOnMenuItemClickListener(new LanguageMenuItemClickListener(this, labels));
        popupMenu.show();
    }
}
