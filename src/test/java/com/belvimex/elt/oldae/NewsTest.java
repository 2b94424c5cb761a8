package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.component.news.AdsManager;
import com.torvibex.component.news.NewsItemDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news screen lists the items the news component holds, newest first, and opens one; so does a news notification. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void newsListsItemsAndOpensOne() throws Exception {
        AdsManager news = AdsManager.getInstance(RuntimeEnvironment.getApplication());
        // Stamped 1000 and 2000. The later "Update" must be listed first.
        news.addNews("Neue Wörter", "<p>Zehn neue Wörter</p>", 1000L);
        news.addNews("Update", "<p>Version 2</p>", 2000L);
        Activity news1 = Screens.drawer(Start.launch(), "News").get();
        assertTrue(news1 instanceof NewsActivity);
        ListView list = (ListView) news1.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.item_news_title);
        assertEquals("Update", first.getText().toString());
        // Unread items are shown in bold.
        assertEquals(Typeface.BOLD, first.getTypeface().getStyle());

        // Opens the second row, the older item.
        Activity content = Screens.row(news1, 1).get();
        assertTrue(content instanceof NewsContentActivity);
        assertEquals("Neue Wörter", content.getActionBar().getTitle().toString());
        assertEquals("<p>Zehn neue Wörter</p>", shadowOf((WebView) content.findViewById(R.id.content_news_webview)).getLastLoadDataWithBaseURL().data);
        // Only the opened item becomes read. "Update" stays unread.
        assertTrue(((NewsItemDB) list.getAdapter().getItem(1)).isRead());
        assertFalse(((NewsItemDB) list.getAdapter().getItem(0)).isRead());

        NotificationManager notifications = (NotificationManager) news1.getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted news notification. Its tap intent must lead to "Update".
        Intent tap = shadowOf(shadowOf(notifications).getNotification("news", 2).contentIntent).getSavedIntent();
        // The tap enters through CatalogActivity like a launch, not straight into the content.
        Activity launcher = Robolectric.buildActivity(CatalogActivity.class, tap).setup().get();
        Start.draw(launcher);
        Start.settle();
        // The launcher hands on to one screen, and that screen to the content, so there are two
        // steps.
        Activity shown = Screens.next(Screens.next(launcher).get()).get();
        assertEquals("Update", shown.getActionBar().getTitle().toString());
    }
}
