/*
 * Shows a popup menu of source-language choices anchored to the fragment's fromLanguageView. The
 * labels come from LanguageSelector for this listener's product list and the current filter. Each
 * menu item id is the label's index in that list, and LanguageMenuItemListener uses the id to look
 * up the chosen language code.
 */
package com.belvimex.elt.oldae;

import android.content.res.Resources;
import android.support.v7.widget.PopupMenu;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;

final class LanguageMenuClickListener
    implements android.view.View.OnClickListener
{
    final CatalogoFragment fragment;
    final LanguageSelector languages;
    final Resources resources;
    final ArrayList items;

    LanguageMenuClickListener(CatalogoFragment fragment1, LanguageSelector languageselector,
     Resources resources1, ArrayList arraylist)
    {
        fragment = fragment1;
        languages = languageselector;
        resources = resources1;
        items = arraylist;
    }

    public final void onClick(View view)
    {
        PopupMenu  popupmenu = new PopupMenu(fragment.getActivity(), fragment.fromLanguageView);
        ArrayList arraylist = languages.getFirstLanguageLabels(resources, items, FilterManager.getInstance().getSelectedFilter());
        int i = 0;
        // Item id i is the label's position, which onMenuItemClick relies on when it calls
        // labels.get(getItemId()).
        for(; i < arraylist.size();) {
            popupmenu.getMenu().add(0, i, 0, (CharSequence)((Pair)arraylist.get(i)).second);
            i++;
        }

        popupmenu.setOnMenuItemClickListener(new LanguageMenuItemListener(this, arraylist));
        popupmenu.show();
    }

}
