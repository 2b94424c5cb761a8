package com.belvimex.elt.oldae;

import com.torvibex.component.news.NewsItemDB;

/**
 * Callback listener for notifying about selected item.
 *
 */
public interface NewsItemListener {
    /**
     * Callback on when an item of the list has been selected.
     *
     * @param item selected
     */
    void onItemSelected(NewsItemDB item);
}
