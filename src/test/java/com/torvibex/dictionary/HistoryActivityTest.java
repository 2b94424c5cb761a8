/*
 * Opens the entry at row 7 and finishes its article, then checks that the history screen lists one
 * entry, Haus. Clearing the history through the confirmation dialog must leave an empty list that
 * shows the no-history text.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** An opened article appears in the history screen; clearing the history empties it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void openedArticleIsListedAndClearingEmptiesTheList() throws Exception {
        Activity words = Start.launch();
        ListView list = (ListView) words.findViewById(R.id.list);
        // Opening the article is what adds the entry to the history checked below.
        list.performItemClick(list.getChildAt(7), 7, list.getItemIdAtPosition(7));
        Start.settle();
        // Finishing the article returns to the word screen, whose menu then opens the history.
        Steps.next(words).finish();

        shadowOf(words).clickMenuItem(R.id.history);
        Activity history = Steps.next(words);
        ListView entries = (ListView) history.findViewById(R.id.list);
        assertEquals(1, entries.getCount());
        assertTrue(Start.visibleTexts(history).contains("Haus"));

        shadowOf(history).clickMenuItem(R.id.clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertEquals(0, entries.getCount());
        // Draws the screen before its visible texts are read.
        Start.draw(history);
        assertTrue(Start.visibleTexts(history).contains(history.getString(R.string.no_history)));
    }
}
