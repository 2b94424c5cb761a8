/*
 * Opens both About screens in Robolectric: one from the drawer of the launched word list and the
 * dictionary's own About screen. For each, it checks the page text from Steps.page for the product
 * heading and the engine line. It also checks the drawer page for the support line and for no
 * unfilled ${ placeholder, and the dictionary page for the language pair and the entry count.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The brand's About screen (drawer) and the dictionary's About screen render abouts/<container> and the product's page, filled from the catalog, the base and the engine. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void bothAboutScreensRenderTheCatalogsPage() throws Exception {
        Activity words = Start.launch();
        // The drawer entry is found through the acknowledgements string resource rather than a
        // fixed label.
        Activity about = Screens.drawer(words, words.getString(R.string.drawer_acknowledgements)).get();
        assertTrue(about instanceof AboutActivity);
        String page = Steps.page(about);
        assertTrue(page, page.contains("<h3>Dictionary</h3>") && page.contains("(c) ExampleBrand") && page.contains("http://localhost:8080/support")
                && page.contains("Search engine: 5") && !page.contains("${"));

        Activity dictionaryAbout = Robolectric.buildActivity(com.torvibex.dictionary.AboutActivity.class,
                new Intent(words, com.torvibex.dictionary.AboutActivity.class)).setup().get();
        page = Steps.page(dictionaryAbout);
        // Both pages must carry the same heading and engine line, so they draw on the same catalog
        // and engine data.
        assertTrue(page, page.contains("<h3>Dictionary</h3>") && page.contains("<p>German English</p>") && page.contains("Entries: 12")
                && page.contains("Search engine: 5"));
    }
}
