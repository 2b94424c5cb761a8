/*
 * Runs a flashcard quiz full-screen on phones, hosting the quiz fragment declared in its layout.
 * It is started for a result with request code 1, which the main activity checks on return to
 * reset its view if the cards are gone. While the quiz fragment reports IN_PROGRESS, both the Back
 * key and the Up button ask for confirmation. Confirming clears the provider's quiz state and
 * finishes.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.belvimex.elt.oldae.dialog.DialogButtonListener;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;

public class FCQuizActivity extends ActionBarActivity implements DialogButtonListener {
    private FCQuizFragment quizFragment;

    public static void start(Activity context) {
        context.startActivityForResult(new Intent(context, FCQuizActivity.class), 1);
    }

    @Override
    public final void onButtonClick(CommonDialog dialog, DialogButton button) {
        // Only the quit confirmation is acted on. Any other dialog, or a negative answer, just
        // dismisses it and the quiz continues.
        if ("flashcards_dialog_stop_quiz_back_pressed".equals(dialog.getMessage())) {
            if (button.equals(DialogButton.POSITIVE)) {
                // Clearing the shared provider state abandons the quiz before the screen closes.
                FlashCardProvider.getInstance().state = null;
                finish();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutInflater().inflate(R.layout.mflashcard_exercise_activity, null));
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        if (DictionaryProfile.getInstance().isSuggestionsEnabled()) {
            DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
        } else {
            getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
        }
        getSupportActionBar().setTitle(R.string.flashcard_main_start);
        // The fragment is declared in the layout, so it is looked up by id; the key and Up
        // handlers read its state.
        quizFragment = (FCQuizFragment) getSupportFragmentManager().findFragmentById(R.id.quiz_fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returning true consumes Back, so the activity stays open until the dialog is answered.
        // In any other state Back behaves normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && quizFragment.getState().equals(SessionStatus.IN_PROGRESS)) {
            showQuitDialog("flashcards_dialog_stop_quiz_back_pressed");
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (android.R.id.home == item.getItemId()) {
            // Up mirrors Back: it asks for confirmation while the quiz is in progress. Otherwise
            // it closes directly without touching the provider state.
            if (quizFragment.getState().equals(SessionStatus.IN_PROGRESS)) {
                showQuitDialog("flashcards_dialog_stop_quiz_back_pressed");
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Both exit paths pass the same message key, which onButtonClick matches to decide whether to
     * finish.
     */
    private void showQuitDialog(String message) {
        CommonDialog.createYesNo(this, getString(R.string.flashcard_main_quit_test_dialog)).showWithMessage(message);
    }
}
