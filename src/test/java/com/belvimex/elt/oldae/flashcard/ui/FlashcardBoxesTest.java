package com.belvimex.elt.oldae.flashcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Screens;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;

import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Flashcards under the code's default brand, whose drawer has Study > Flashcards (OLDAE's has none): the flashcards screen
 * lists its menu for the kept cards, opens the card settings with the boxes, and "Delete all" empties the cards file;
 * on a tablet the screen without cards still has its drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashcardBoxesTest {

    @Test
    public void boxesAreShownAndAllDeleted() throws Exception {
        // The cards file is written before launch so that the app starts with the one Haus box
        // from HAUS.
        FlashcardsTest.cardsFile().getParentFile().mkdirs();
        Files.write(FlashcardsTest.cardsFile().toPath(), FlashcardsTest.HAUS.getBytes("UTF-8"));
        Activity words = Steps.launchUnderDefaultBrand();
        Activity main = Screens.drawer(words, "Flashcards").get();
        assertTrue(main instanceof FCMainActivity);
        ListView menu = (ListView) main.findViewById(R.id.list);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Row 3 of the menu opens the card settings and row 5 is "Delete all"; these clicks depend
        // on the menu's order.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        Activity settings = Screens.next(main).get();
        ListView boxes = (ListView) settings.findViewById(R.id.list);
        assertEquals("Haus", ((TextView) boxes.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        menu.performItemClick(menu.getChildAt(5), 5, 5);
        Start.settle();
        // "Delete all" asks first, and only the positive button empties the boxes.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
        Start.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_on_all_cards_delete_complete).getVisibility());
        // savedCards waits for the storage's pending writes, so the file read here already
        // reflects the deletion.
        JSONObject saved = FlashcardsTest.savedCards();
        assertEquals(0, saved.getJSONArray("mCardBoxes").length());

        // From here on the screens use the tablet layout; the flashcards screen, now without
        // cards, must still build its drawer.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        LayoutHelper.configure(main);
        assertNotNull(((FCMainActivity) Screens.drawer(words, "Flashcards").get()).getNavDrawer());
    }
}
