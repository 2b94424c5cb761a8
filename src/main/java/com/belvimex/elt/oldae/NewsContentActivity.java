/*
 * Displays one news item passed in the intent, with its title in the action bar and its HTML
 * content in a WebView; the home button closes the screen.
 */
package com.belvimex.elt.oldae;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.torvibex.component.news.NewsItemDB;

/**
 * Shows one news item (extra "news_item_to_show").
 */
public class NewsContentActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppHelper.finishIfExpired(this)) {
            return;
        }
        NewsItemDB item = (NewsItemDB) getIntent().getSerializableExtra("news_item_to_show");
        // Without the extra there is nothing to show, so the activity closes at once.
        if (item == null) {
            finish();
            return;
        }
        setContentView(R.layout.mnews_content_activity);
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The content is then loaded as HTML data with no base URL, so relative links in it have
        // nothing to resolve against.
        getSupportActionBar().setTitle(item.getTitle());
        ((WebView) findViewById(R.id.content_news_webview)).loadDataWithBaseURL(null, item.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home always finishes, because this screen has no drawer.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
