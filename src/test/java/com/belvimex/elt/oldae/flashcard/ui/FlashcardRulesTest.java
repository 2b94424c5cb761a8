/*
 * Starts from a cards file cut off mid-JSON and adds cards from the articles at rows 7 and 0. It
 * switches the first box off in the settings, then runs the quiz twice on the one card left.
 * Finally it reads the score back from the settings screen and from the saved file. The helper
 * until polls the looper for a control, answer drives one card through turn and answer, and score
 * reads a row's percentage from a fresh settings screen. Each screen taken through Screens.next or
 * Screens.article is paused, stopped and destroyed before the next one is opened.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Screens;
import com.belvimex.elt.oldae.Start;

import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Flashcard rules: a broken cards file starts empty and is written anew; a box switched off in the settings keeps its
 * cards out of the quiz; a quiz answer counts into the card's score ("I knew it" right, "I did not know it" wrong),
 * which the settings show and the cards file keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashcardRulesTest {

    /** Lets the screen's animations run until the view is shown and enabled. */
    private static View until(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        // Each round invalidates the window, advances the main looper by 500 ms of looper time and
        // draws a frame, for at most 20 rounds or 10 s. The view is returned after the rounds
        // whether or not it became shown and enabled.
        for (int i = 0; i < 20 && !(view.isShown() && view.isEnabled()); i++) {
            activity.getWindow().getDecorView().invalidate();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Start.draw(activity);
        }
        return view;
    }

    /** One card: the front page has loaded (the host's part), the card is turned and answered. */
    private static void answer(Activity quiz, int button) throws Exception {
        // Lets the quiz load its card before its front web view is looked up.
        Start.settle();
        WebView front = (WebView) quiz.findViewById(R.id.card_webview_one);
        shadowOf(front).getWebViewClient().onPageFinished(front, "card://");
        until(quiz, R.id.btn_turn_card_quiz).performClick();
        until(quiz, button).performClick();
        // Waits for the repeat button to become usable, which marks the card as answered; the
        // returned view is not needed.
        until(quiz, R.id.btn_repeat_quiz);
    }

    private static String score(Activity words, int row) throws Exception {
        // Opens a fresh settings screen from the words screen, so its list is built from the
        // scores as they stand now.
        FCSettingsActivity.launch(words);
        ActivityController<? extends Activity> settings = Screens.next(words);
        String score = ((TextView) ((ListView) settings.get().findViewById(R.id.list)).getChildAt(row).findViewById(R.id.tv_percentage)).getText().toString();
        // Closes the settings screen so the next call, or the quiz, starts from the words screen
        // again.
        settings.pause().stop().destroy();
        return score;
    }

    @Test
    public void quizAnswersScoreCardsOfTheBoxesSwitchedOn() throws Exception {
        FlashcardsTest.cardsFile().getParentFile().mkdirs();
        // The file ends right after the opening brace of the first box, so it is not valid JSON,
        // and the app must still start.
        Files.write(FlashcardsTest.cardsFile().toPath(), "{\"product\":\"de_en\",\"mCardBoxes\":[{".getBytes("UTF-8"));
        Activity words = Start.launch();
        // Adds the cards for rows 7 and 0 of the word list. The settings below list the row 0 card
        // as Apfel, and the saved file holds one as Haus.
        for (int row : new int[] {7, 0}) {
            ActivityController<? extends Activity> article = Screens.article(words, row);
            article.get().findViewById(R.id.flashcards_add).performClick();
            Start.settle();
            // The delete button replacing the add button shows the card was added.
            assertNotNull(article.get().findViewById(R.id.flashcards_del));
            article.pause().stop().destroy();
        }
        FCSettingsActivity.launch(words);
        ActivityController<? extends Activity> settings = Screens.next(words);
        ListView boxes = (ListView) settings.get().findViewById(R.id.list);
        assertEquals("Apfel", ((TextView) boxes.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Clicking the row switches its box off, and the hidden marker confirms it.
        boxes.performItemClick(boxes.getChildAt(0), 0, 0);
        assertFalse(boxes.getChildAt(0).findViewById(R.id.iv_marker).isShown());
        settings.pause().stop().destroy();

        FCQuizActivity.start(words);
        Activity quiz = Screens.next(words).get();
        FCQuizFragment fragment = (FCQuizFragment) ((FCQuizActivity) quiz).getSupportFragmentManager().findFragmentById(R.id.quiz_fragment);
        // Only one card is in the quiz, because Apfel's box is off and Haus's card is left.
        assertEquals(1, fragment.quiz.getCards().size());
        answer(quiz, R.id.btn_positive_quiz);
        assertTrue(shadowOf((WebView) quiz.findViewById(R.id.card_webview_one)).getLastLoadDataWithBaseURL().data.contains("Right: 1, wrong: 0"));
        quiz.findViewById(R.id.btn_repeat_quiz).performClick();
        answer(quiz, R.id.btn_negative_quiz);
        // Haus's card has 1 right out of 2 tries, which is 50%. Apfel's card was never quizzed, so
        // it shows 0%.
        assertEquals("50%", score(words, 1));
        assertEquals("0%", score(words, 0));

        JSONArray saved = FlashcardsTest.savedCards().getJSONArray("mCardBoxes");
        // The test does not rely on the order of boxes in the file and picks the Haus box by its
        // name.
        JSONObject haus = saved.getJSONObject(0).getString("mName").equals("Haus") ? saved.getJSONObject(0) : saved.getJSONObject(1);
        assertEquals(2, haus.getJSONArray("mCards").getJSONObject(0).getInt("mTryCount"));
        assertEquals(1, haus.getJSONArray("mCards").getJSONObject(0).getInt("mRightAnsCount"));
    }
}
