package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.brand.DictionaryProfile;
import com.evrivo.brand.NoOpBrandSettings;
import com.torvibex.dictionary.LaunchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app started from its manifest opens the catalog's product and shows its shipped base's word list; a start from
 * the notification of a product that has left the catalog, or under a brand without the grid layout, opens the last screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheShippedBaseWordList() throws Exception {
        Activity activity = Start.launch();
        assertTrue(activity instanceof CatalogActivity);
        assertEquals("de_en", LaunchApplication.getProduct().productId);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The shipped base has 12 entries. The first two rows are read from the laid-out views.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Apfel", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Auto", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());

        // a notification of a product that has left the catalog opens the catalog instead
        Intent notification = new Intent(activity.getIntent()).putExtra("base_from_notification", true).putExtra("base_product", "fr_en");
        // This is a new screen built directly from the notification intent, not through the
        // launcher.
        assertTrue(Steps.next(Start.shown(Robolectric.buildActivity(CatalogActivity.class, notification).setup().get())) instanceof CatalogoActivity);

        // a brand without the grid layout goes on from its start to the last screen too
        ReflectionHelpers.setStaticField(DictionaryProfile.class, "instance", new NoOpBrandSettings());
        assertTrue(Steps.next(Start.launch()) instanceof CatalogoActivity);
    }
}
