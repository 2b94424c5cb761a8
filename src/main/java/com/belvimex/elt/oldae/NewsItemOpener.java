/*
 * Opens a selected news item on behalf of NewsActivity.
 */
package com.belvimex.elt.oldae;

import android.content.Intent;

import com.torvibex.component.news.NewsItemDB;

final class NewsItemOpener implements NewsItemListener {
    final NewsActivity activity;


    NewsItemOpener(final NewsActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onItemSelected(final NewsItemDB item) {
        // When a content fragment is attached, the item is shown in place. Otherwise
        // NewsContentActivity is started with the item in the "news_item_to_show" extra.
        if (this.activity.contentFragment != null) {
            // let the content fragment show the item
            this.activity.contentFragment.onItemSelected(item);
        } else {
            // no content fragment, so start content activity
            this.activity.startActivity(new Intent(this.activity, NewsContentActivity.class).putExtra("news_item_to_show", item));
        }

    }
}
