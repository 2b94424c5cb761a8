/*
 * Restores a verb-table tab after TabBar selects it. It moves the dictionary handle to the
 * adapter's section and reattaches the tab's adapter to its list. It then either runs the
 * fragment's onDismiss or restores the saved scroll and selection, and always refreshes the
 * breadcrumbs last.
 */
package com.torvibex.dictionary;

import android.widget.AdapterView;

final class VerbtabellenTabListener implements TabListener {
    final WordsFragmentVerbtabellen verbtabellen;

    VerbtabellenTabListener(WordsFragmentVerbtabellen verbtabellen) {
        this.verbtabellen = verbtabellen;
    }

    @Override
    public final void onTabRestored(Tab tab) {
        verbtabellen.activity.dictionaryHandle.moveTo(tab.state.adapter.sectionIndex);
        tab.state.list.setAdapter(tab.state.adapter);
        // scrollState is null until this tab has been the outgoing tab in a selectTab call.
        if (tab.state.scrollState == null) {
            verbtabellen.onDismiss();
        } else {
            tab.state.list.onRestoreInstanceState(tab.state.scrollState);
            // The selection is set again only when the restored list has a checked row and the
            // translation pane has a current item.
            if (tab.state.list.getCheckedItemPosition() != AdapterView.INVALID_POSITION && verbtabellen.activity.translationFragment.getCurrentItem() != null) {
                tab.state.adapter.setSelectedItem(verbtabellen.activity.translationFragment.getCurrentItem());
            }
        }
        verbtabellen.refreshBreadCrumbs();
    }
}
