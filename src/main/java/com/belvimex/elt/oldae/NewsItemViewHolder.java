/*
 * Holds one list row's views and the news item NewsListAdapter last bound to it. The adapter
 * stores this holder as the root view's tag, so recycled rows skip the view lookups.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.widget.TextView;

import com.torvibex.component.news.NewsItemDB;

final class NewsItemViewHolder {
    /**
     * Reset on each getView call, so it names the item currently shown in this row.
     */
    private NewsItemDB     item;
    final NewsListAdapter adapter;
    // Held views
    public final View      root;
    public final TextView  dateView;
    public final TextView  titleView;


    public NewsItemViewHolder(final NewsListAdapter adapter, final View root) {
        super();
        this.adapter = adapter;

        // remember root
        this.root = root;
        // find other views
        this.dateView = (TextView) root.findViewById(R.id.item_news_date);
        this.titleView = (TextView) root.findViewById(R.id.item_news_title);
    }


    public NewsItemDB getItem() {
        return this.item;
    }


    public void setItem(final NewsItemDB item) {
        this.item = item;
    }
}
