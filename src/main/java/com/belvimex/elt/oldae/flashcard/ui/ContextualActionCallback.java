/*
 * Runs the contextual action bar for multi-choice selection in the settings list, used to delete
 * card boxes. Preparing the mode switches both the adapter and the fragment to
 * contextual-selection display; destroying it switches them back to NORMAL and redraws. The title
 * counts checked rows and is updated on each check change. Deletion maps checked row ids to card
 * ids through the adapter, removes and saves them, refreshes the list and finishes the mode.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class ContextualActionCallback implements AbsListView.MultiChoiceModeListener {
    final FCSettingsFragment fragment;

    private ContextualActionCallback(FCSettingsFragment fragment) {
        this.fragment = fragment;
    }

    ContextualActionCallback(FCSettingsFragment fragment, byte unused) {
        this(fragment);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateTitle(ActionMode mode, int checkedCount) {
        mode.setTitle(fragment.getString(R.string.flashcard_ab_delete)
                + ": " + String.valueOf(checkedCount));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.select_all:
                ListView lv = fragment.listView;
                int totalCount = lv.getCount();
                int checkedCount = lv.getCheckedItemCount();
                // Every row is checked when at least one is unchecked; when all are already
                // checked, nothing changes.
                if (totalCount != checkedCount) { // есть пропущенные
                    for (int i = 0; i < lv.getCount(); i++) {
                        lv.setItemChecked(i, totalCount != checkedCount);
                    }                    
                }
                break;
            case R.id.delete:
                FlashCardProvider db = fragment.deck;
                // The list is saved and refreshed before finish, so it is redrawn without the
                // removed boxes before onDestroyActionMode resets the display mode.
                db.removeCardsByIds(fragment.adapter.getCardIds(fragment.listView.getCheckedItemIds()));
                db.save();
                fragment.refresh();
                mode.finish();
                break;
        }
        // Reports every item as handled, including ids not listed here.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflate the menu for the CAB
        MenuInflater inflater = fragment.getActivity().getMenuInflater();
        inflater.inflate(R.menu.flashcard_settings_contextual_action_bar, menu);
        updateTitle(mode, fragment.listView.getCheckedItemCount());
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        fragment.adapter.setDisplayMode(SelectionMode.NORMAL);
        fragment.setMode(SelectionMode.NORMAL);
        fragment.adapter.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        updateTitle(mode, fragment.listView.getCheckedItemCount());
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The framework calls this after onCreateActionMode and again on each invalidate, so the
        // contextual display is reapplied each time.
        fragment.adapter.setDisplayMode(SelectionMode.ACTIONB_CONTEXTUAL_SELECTION);
        fragment.setMode(SelectionMode.ACTIONB_CONTEXTUAL_SELECTION);
        fragment.adapter.notifyDataSetChanged();
        return true;
    }

}
