/*
 * Opens the drawer's software-info entry from the word screen and checks three things: the started
 * screen is an ArticleActivity, its page holds the about heading but no ordinary entry, and the
 * history table stays empty after showing it.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Screens;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;
import com.evrivo.core.dialog.HistoryTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's software info opens the base's additional-info article, which stays out of the history. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @Test
    public void showsTheAdditionalInfoArticle() throws Exception {
        Activity words = Start.launch();
        Activity info = Screens.drawer(words, words.getString(R.string.drawer_software_info)).get();
        assertTrue(info instanceof ArticleActivity);
        String page = Steps.page(info);
        // The page is passed as the failure message, so a failing check prints what was rendered.
        assertTrue(page, page.contains(">Über das Wörterbuch<") && !page.contains("Apfel"));
        // A fresh HistoryTable for the current product is opened, and it must have no rows.
        assertFalse(((HistoryTable) new HistoryTable(info, LaunchApplication.getProduct()).open()).hasRows());
    }
}
