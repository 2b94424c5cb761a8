package com.torvibex.dictionary;

import android.widget.AdapterView;

final class VerbtabellenTabListener implements TabListener {
    final WordsFragmentVerbtabellen verbtabellen;

    VerbtabellenTabListener(WordsFragmentVerbtabellen verbtabellen) {
        this.verbtabellen = verbtabellen;
    }

    @Override
    public final void onTabRestored(Tab tab) {
        verbtabellen.host.sectionBar.setSection(tab.state.adapter.sectionIndex);
        tab.state.list.setAdapter(tab.state.adapter);
        if (tab.state.scrollState == null) {
            verbtabellen.onRefresh();
        } else {
            tab.state.list.onRestoreInstanceState(tab.state.scrollState);
            if (tab.state.list.getCheckedItemPosition() != AdapterView.INVALID_POSITION && verbtabellen.host.selection.getItem() != null) {
                tab.state.adapter.selectItem(verbtabellen.host.selection.getItem());
            }
        }
        verbtabellen.refreshBreadCrumbs();
    }
}
