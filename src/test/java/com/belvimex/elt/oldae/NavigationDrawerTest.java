/*
 * Launches the main screen and toggles the navigation drawer with the home menu item. It then
 * walks a table of drawer titles and expected activity classes through Screens.drawer. The first
 * toggle must open the drawer and show the top-level titles, and the second must close it. Each
 * route must start exactly the listed class, leave the drawer closed and show some text.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.HistoryActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer opens from the home item and each item routes to its screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Activity activity = Start.launch();
        NavigationDrawer drawer = ((MainNavDrawerActivity) activity).getNavDrawer();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Start.settle();
        assertTrue(drawer.isDrawerOpen());
        assertTrue(Start.visibleTexts(activity).containsAll(Arrays.asList("History", "Info", "News", "Settings")));
        // No settle follows this click, so the drawer must close synchronously for the next
        // assertion to pass.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(drawer.isDrawerOpen());

        // Each row pairs a drawer title with the class it must start. The last title contains a
        // newline because it has to match a two-line item text exactly.
        Object[][] routes = {{"History", HistoryActivity.class}, {"Help", HelpActivity.class}, {"Acknowledgements", AboutActivity.class},
                {"News", NewsActivity.class}, {"Appearance", SettingsAppearanceActivity.class}, {"News settings", SettingsNewsActivity.class},
                {"German\nEnglish", CatalogActivity.class}};
        for (Object[] route : routes) {
            // Every route goes through the original activity, so each one reopens the drawer there
            // and does not depend on the screen opened before it.
            Activity screen = Screens.drawer(activity, (String) route[0]).get();
            assertEquals(route[1], screen.getClass());
            assertFalse(route[0] + " closes the drawer", drawer.isDrawerOpen());
            assertFalse(route[0] + " shows its screen", Start.visibleTexts(screen).isEmpty());
        }
    }
}
