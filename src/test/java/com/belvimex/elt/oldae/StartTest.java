package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J0: the app started from its manifest opens the catalog's product and shows its shipped base's word list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheShippedBaseWordList() throws Exception {
        Activity activity = Start.launch();
        assertTrue(activity instanceof CatalogActivity);
        assertEquals("de_en", LaunchApplication.getProduct().productId);
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Apfel", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Auto", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());
    }
}
