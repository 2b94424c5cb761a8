package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: the drawer opens from the home item and each item routes to its screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Activity activity = Start.launch();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Start.settle();
        assertTrue(((MainNavDrawerActivity) activity).getNavDrawer().isDrawerOpen());
        assertTrue(Start.visibleTexts(activity).containsAll(java.util.Arrays.asList("History", "Info", "News", "Settings")));

        Object[][] routes = {
                {InfoType.HISTORY, HistoryActivity.class}, {InfoType.INFO_HELP, HelpActivity.class},
                {InfoType.INFO_ACKNOWLEDGEMENTS, AboutActivity.class}, {InfoType.INFO_NEWS, NewsActivity.class},
                {InfoType.SETTINGS_APPEARANCE, SettingsAppearanceActivity.class}, {InfoType.SETTINGS_NEWS, SettingsNewsActivity.class},
                {InfoType.MY_DICTIONARIES_PRODUCT, CatalogActivity.class}};
        for (Object[] route : routes) {
            Screens.clickDrawer(activity, (InfoType) route[0]);
            assertTrue(route[0] + " closes the drawer", !((MainNavDrawerActivity) activity).getNavDrawer().isDrawerOpen());
            Intent started = shadowOf(activity).peekNextStartedActivity();
            assertEquals(route[0].toString(), ((Class<?>) route[1]).getName(), started.getComponent().getClassName());
            Activity screen = Screens.next(activity);
            assertTrue(route[0] + " shows its screen", !Start.visibleTexts(screen).isEmpty());
        }
    }
}
