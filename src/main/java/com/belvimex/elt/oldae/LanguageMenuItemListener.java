/*
 * Handles a pick in the language popup. The item id indexes the label list to give the language
 * code. Only if that code differs from the current first language is it stored and the fragment
 * reopened, with the selected product on tablets and null otherwise.
 */
package com.belvimex.elt.oldae;

import android.support.v7.widget.PopupMenu;
import android.util.Pair;
import android.view.MenuItem;

import java.util.ArrayList;

final class LanguageMenuItemListener
    implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener
{
    final LanguageMenuClickListener parent;
    final ArrayList labels;

    LanguageMenuItemListener(LanguageMenuClickListener languagemenuclicklistener, ArrayList arraylist)
    {
        parent = languagemenuclicklistener;
        labels = arraylist;
    }

    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        String s = (String)((Pair)labels.get(menuitem.getItemId())).first;
        if(!parent.languages.getFirstLanguage().equals(s)) {
            parent.languages.setFirstLanguage(s);
            parent.fragment.openProduct(LayoutHelper.getTablet() ? parent.fragment.selectedProduct : null);

        }
        // Returning true marks the click as handled even when the language did not change.
        return true;
    }
}
