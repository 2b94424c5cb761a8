/*
 * Applies a popup menu choice by looking up the item id as an index into the shared labels list.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;
import android.view.MenuItem;

import java.util.ArrayList;

final class LanguageMenuItemClickListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final LanguageMenuClickListener2 owner;
    final ArrayList                     languageItems;

     LanguageMenuItemClickListener(LanguageMenuClickListener2 clickListener, ArrayList items) {
        owner = clickListener;
        languageItems = items;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The Pair's first element is the language value.
        String language = (String)((Pair)languageItems.get(menuItem.getItemId())).first;
        // The product is reopened only when the language actually changes: the selected product on
        // tablets, null otherwise.
        if(!owner.languageSettings.getSecondLanguage().equals(language)) {
            owner.languageSettings.setSecondLanguage(language);
            owner.fragment.openProduct(LayoutHelper.getTablet() ? owner.fragment.selectedProduct : null);
        }
        // Returning true marks the click as handled.
        return true;
    }
}
