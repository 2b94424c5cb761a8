/*
 * Seeds the cards file with one Haus box and starts the app. It checks that the Haus article (row
 * 7) offers deleting its card, which means the kept card is known again. It then adds both word
 * cards of the Schule article (row 10) through the cards grid and checks the settings list with
 * its names and score. It switches the second Schule card off in the box's detail screen and reads
 * the saved file back. cardsFile, savedCards and HAUS are shared with the other flashcard tests in
 * this package.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Screens;
import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.flashcard.FlashCardStorage;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A card kept from an earlier run is known again; cards are added from an entry's words (Schule) and for an
 * entry (Haus), listed in the card settings, and a box's cards are switched on and off in its detail settings.
 * (OLDAE's drawer has no flashcards item: the settings screen is started as FCMainActivity starts it.)
 */
@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {
    /**
     * One box of type 1 named Haus, tied to article 7 of base DEDM, holds one card whose back side
     * is that article and whose front side is empty. Its mTryCount of 2 and mRightAnsCount of 1
     * give the 50% checked in the settings.
     */
    static final String HAUS = "{\"product\":\"de_en\",\"mCardBoxes\":[{\"mLocalId\":7,\"mType\":1,\"mName\":\"Haus\",\"mEnabled\":true,"
            + "\"mParentArticle\":{\"mSdcId\":\"DEDM\",\"mHeadword\":\"Haus\",\"mListId\":0,\"mGlobalArticleId\":7,\"mSdcVersion\":\"1.0\"},"
            + "\"mCards\":[{\"mEnabled\":true,\"mLastShowTime\":0,\"mTryCount\":2,\"mRightAnsCount\":1,\"mSequenceNumberFlashCardLink\":-1,"
            + "\"mFrontSideArticle\":{\"mSdcId\":\"\",\"mHeadword\":\"\",\"mListId\":0,\"mGlobalArticleId\":0},"
            + "\"mBackSideArticle\":{\"mSdcId\":\"DEDM\",\"mHeadword\":\"Haus\",\"mListId\":0,\"mGlobalArticleId\":7}}]}]}";

    static File cardsFile() {
        // The file sits under the app's files dir, and its de_en in the name matches the product
        // field inside the JSON.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "flashcards/cards_product_de_en.json");
    }

    /** The cards file once the storage's writer thread has done the writes asked of it so far. */
    static JSONObject savedCards() throws Exception {
        ((ExecutorService) ReflectionHelpers.getStaticField(FlashCardStorage.class, "executor")).submit(() -> { }).get();
        // Reads the file as UTF-8 and parses it as one JSON object; a file left cut off would
        // throw JSONException here.
        return new JSONObject(new String(Files.readAllBytes(cardsFile().toPath()), "UTF-8"));
    }

    @Test
    public void cardsAreAddedListedEditedAndKept() throws Exception {
        // Files.write creates no parent directories, so the flashcards folder is made first.
        cardsFile().getParentFile().mkdirs();
        Files.write(cardsFile().toPath(), HAUS.getBytes("UTF-8"));
        Activity words = Start.launch();
        ActivityController<? extends Activity> haus = Screens.article(words, 7);
        // A delete button, rather than an add button, on article 7 shows the Haus card from the
        // seeded file was recognized.
        assertNotNull(haus.get().findViewById(R.id.flashcards_del));
        haus.pause().stop().destroy();

        ActivityController<? extends Activity> schule = Screens.article(words, 10);
        // For this entry, add opens a screen with a grid of the entry's words to pick cards from.
        schule.get().findViewById(R.id.flashcards_add).performClick();
        ActivityController<? extends Activity> adding = Screens.next(schule.get());
        GridView grid = (GridView) adding.get().findViewById(R.id.cards_grid);
        // The grid offers two cards, and both are clicked to add them.
        assertEquals(2, grid.getCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // The home menu item leaves the adding screen, back to the article.
        shadowOf(adding.get()).clickMenuItem(android.R.id.home);
        schule.pause().stop().destroy();

        FCSettingsActivity.launch(words);
        Activity settings = Screens.next(words).get();
        ListView boxes = (ListView) settings.findViewById(R.id.list);
        assertEquals("Haus", ((TextView) boxes.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // This is 1 right out of 2 tries from the seeded card: 1 / 2 = 50%.
        assertEquals("50%", ((TextView) boxes.getChildAt(0).findViewById(R.id.tv_percentage)).getText().toString());
        assertEquals("Schule", ((TextView) boxes.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // iv_details opens the detail screen of the Schule box, with its cards in a grid again.
        boxes.getChildAt(1).findViewById(R.id.iv_details).performClick();
        ActivityController<? extends Activity> detail = Screens.next(settings);
        grid = (GridView) detail.get().findViewById(R.id.cards_grid);
        assertEquals(2, grid.getCount());
        grid.getChildAt(1).performClick();
        // The hidden checkmark shows the second card is now switched off.
        assertFalse(grid.getChildAt(1).findViewById(R.id.checkmark_is_card_selected).isShown());
        detail.pause().stop().destroy();
        // Lets the main looper run what closing the detail screen queued before the file is read.
        Start.settle();

        JSONArray saved = savedCards().getJSONArray("mCardBoxes");
        assertEquals(2, saved.length());
        // The test does not rely on box order in the file and picks the Schule box by its name.
        JSONObject box = saved.getJSONObject(0).getString("mName").equals("Schule") ? saved.getJSONObject(0) : saved.getJSONObject(1);
        assertTrue(box.getJSONArray("mCards").getJSONObject(0).getBoolean("mEnabled"));
        // The first Schule card stays on and the second is off, as switched in the detail screen.
        assertFalse(box.getJSONArray("mCards").getJSONObject(1).getBoolean("mEnabled"));
    }
}
