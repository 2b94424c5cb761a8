package com.evrivo.widget;

import android.content.Context;
import android.widget.Button;

// a tab of the full-text search results: one result list, shown selected while active
public class TabButton extends Button {
    /**
     * Null until setListName is called.
     */
    private String listName;
    private boolean active;

    public TabButton(Context context) {
        super(context);
    }

    public final String getListName() {
        return listName;
    }

    public final void setListName(String listName) {
        this.listName = listName;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
        // The selected state mirrors active, so drawable state selectors show the active tab.
        setSelected(active);
    }
}
