/*
 * Runnable that hands the stored news item to the fragment's listener. The listener field is read
 * only when run, so it must be set by then.
 */
package com.belvimex.elt.oldae;

import com.torvibex.component.news.NewsItemDB;

final class NewsItemNotifier implements Runnable {
    final NewsFragment fragment;
    final NewsItemDB   item;


    NewsItemNotifier(final NewsFragment fragment, final NewsItemDB item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }


    @Override
    public void run() {
        this.fragment.listener.onItemSelected(this.item);
    }
}
