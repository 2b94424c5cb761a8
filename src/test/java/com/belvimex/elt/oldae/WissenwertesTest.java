package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Good to know" under the code's default brand (OLDAE's profile builds no such list): the words screen offers "Good to know",
 * which lists the base's additional-info lists, opens one and one of its entries as its article.
 */
@RunWith(RobolectricTestRunner.class)
public class WissenwertesTest {

    @Test
    public void listsTheInfoEntriesAndOpensOne() throws Exception {
        Activity words = Steps.launchUnderDefaultBrand();
        shadowOf(words).clickMenuItem(R.id.wissenwertes);
        Activity info = Screens.next(words).get();
        ListView list = (ListView) info.findViewById(R.id.list);
        // Under the default brand the base has exactly one additional-info list, and its row reads
        // "Info".
        assertEquals(1, list.getCount());
        assertEquals("Info", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // Clicking the row refills this same ListView with that list's entries, so row 0 is read
        // again only after settling and redrawing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Start.settle();
        Start.draw(info);
        assertEquals("Über das Wörterbuch", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());

        // The entry's article is a web page, so its text is checked only once loading has
        // finished.
        Activity article = Screens.row(info, 0).get();
        Screens.loaded(Screens.web(article.getWindow().getDecorView()));
        assertTrue(Steps.page(article).contains(">Ausgabe<"));
    }
}
