/*
 * Opens the news settings screen through the drawer and adds one news item through AdsManager
 * before and one after flipping the switch. It counts posted notifications with Robolectric's
 * NotificationManager shadow. The count stays at 1 after the second add, which shows the second
 * item posted nothing.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;

import com.torvibex.component.news.AdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switching news off in the news settings is saved, and news then come without a notification. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNewsTest {

    @Test
    public void newsSwitchIsSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity settings = Screens.drawer(Start.launch(), "News settings").get();
        CompoundButton news = (CompoundButton) settings.findViewById(R.id.news);
        assertTrue(news.isChecked());
        AdsManager.getInstance(app).addNews("Eins", "<p>1</p>", 1000L);
        // With the switch still on, the first item posts exactly one notification.
        assertEquals(1, shadowOf(notifications).size());

        // The click goes to the view newsc rather than the switch itself, and the next assertion
        // shows the switch follows it.
        settings.findViewById(R.id.newsc).performClick();
        assertFalse(news.isChecked());
        // The default here is true, so this passes only if false was actually stored under that
        // key.
        assertFalse(app.getSharedPreferences("mcontainer_settings_preference_name", Context.MODE_PRIVATE).getBoolean("preference_ads_agree", true));
        AdsManager.getInstance(app).addNews("Zwei", "<p>2</p>", 2000L);
        // Still 1, so the second item added no notification.
        assertEquals(1, shadowOf(notifications).size());
    }
}
