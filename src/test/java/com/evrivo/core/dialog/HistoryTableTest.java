/*
 * Imports 105 rows into the de_en history table with importCursor, then reads them back with
 * getAll to check that the table is trimmed and in order.
 */
package com.evrivo.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.belvimex.elt.oldae.Catalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The history keeps the 100 newest entries, newest first. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTableTest {

    @Test
    public void keepsTheNewestHundredNewestFirst() throws Exception {
        HistoryTable history = (HistoryTable) new HistoryTable(RuntimeEnvironment.getApplication(),
                Catalog.getInstance().findProductById("de_en")).open();
        MatrixCursor rows = new MatrixCursor(new String[] {"Word", "ListId", "Time"});
        // Times rise with the index, from 1000 for w0 to 1104 for w104, so w104 is the newest row.
        for (int i = 0; i < 105; i++)
            rows.addRow(new Object[] {"w" + i, 0, 1000L + i});
        assertTrue(history.importCursor(rows));
        Cursor all = history.getAll();
        // Of the 105 rows, the five oldest (w0 to w4) are dropped, which leaves w104 first and w5
        // last. The rows are imported with the capitalised column "Word" and read back as
        // lower-case "word".
        assertEquals(100, all.getCount());
        all.moveToFirst();
        assertEquals("w104", all.getString(all.getColumnIndex("word")));
        all.moveToLast();
        assertEquals("w5", all.getString(all.getColumnIndex("word")));
    }
}
