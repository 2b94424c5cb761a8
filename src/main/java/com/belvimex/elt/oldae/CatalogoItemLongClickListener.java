/*
 * Handles long presses on catalog rows. The first press on a product starts a selection mode that
 * reuses the action bar subtitle and the options menu, and every press toggles that product in the
 * fragment's selection. Leaving the mode clears the selection and refreshes the list and the
 * title.
 */
package com.belvimex.elt.oldae;

import android.support.v7.view.ActionMode;
import android.view.View;
import android.widget.AdapterView;

/**
 * Long press on a product in "manage" mode selects it; the selection is shown in the action bar, whose menu acts on it.
 */
final class CatalogoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CatalogoFragment fragment;

    CatalogoItemLongClickListener(CatalogoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object product = parent.getItemAtPosition(position);
        // Headers and non-products return false, so the long press is not consumed.
        if (!(product instanceof Product) || product instanceof SimpleProduct) {
            return false;
        }
        if (fragment.actionMode == null) {
            // The mode is created only once; later long presses while it is active just toggle the
            // selection.
            fragment.actionMode = new ActionMode() {
                @Override
                public void setTitle(CharSequence title) {
                    fragment.activity.getSupportActionBar().setSubtitle(title);
                }

                @Override
                public void invalidate() {
                    fragment.activity.supportInvalidateOptionsMenu();
                }

                @Override
                public void finish() {
                    // The mode is cleared before the list refresh so that rows bind with their
                    // normal highlighting again; the drawer's selected item then resets the title
                    // and subtitle.
                    fragment.actionMode = null;
                    fragment.selectedProducts.clear();
                    fragment.notifyListChanged2();
                    fragment.activity.setSelectedItem(fragment.activity.getNavDrawer().selectedItem);
                    invalidate();
                }
            };
        }
        fragment.toggleSelection((Product) product);
        return true;
    }
}
