/*
 * Shows and edits the cards of one existing flash card box by hosting the settings fragment in
 * DETAIL_SETTINGS mode. The box id arrives as an intent extra, is replaced by the saved id after
 * recreation, and is written back in onSaveInstanceState, so the activity keeps finding the same
 * box through FlashCardProvider. The fragment is reused from the fragment manager when possible.
 * Confirmed removal dialogs carry the Card as their tag and pass it to the fragment's removeCard.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;

import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.belvimex.elt.oldae.dialog.DialogButtonListener;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;

public class FCDetailSettingsActivity extends ActionBarActivity implements DialogButtonListener {

    private CardBox box;
    private FCDetailSettingsFragment settingsFragment;

    /**
     * Started for a result with request code 42, so a caller's onActivityResult can recognise the
     * return.
     */
    public static void launch(final Activity activity, final long box) {
        final Intent intent = new Intent(activity.getApplicationContext(), FCDetailSettingsActivity.class);
        intent.putExtra("INITIAL_FLASHCARD_BOX_ID", box);
        activity.startActivityForResult(intent, 42);
    }

    @Override
    public final void onButtonClick(final CommonDialog dialog, final DialogButton button) {
        // Only a positive answer on the remove-card dialog deletes; any other dialog or button
        // just dismisses.
        if ("REMOVE_CARD_DIALOG".equals(dialog.getMessage()) && DialogButton.POSITIVE.equals(button)) {
            // The tag is cast to Card, so the remove dialog must have been given the card as its
            // tag.
            final Card card = (Card) dialog.getTag();
            settingsFragment.removeCard(card);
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

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        if (DictionaryProfile.getInstance().isSuggestionsEnabled()) {
            DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
        } else {
            getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
        }
        getSupportActionBar().setTitle("");


        // Defaults to -1 when the extra is missing.
        long id = getIntent().getLongExtra("INITIAL_FLASHCARD_BOX_ID", -1L);

        FlashCardProvider flashCardProvider = FlashCardProvider.getInstance();

        box = flashCardProvider.findCardById(id);

        // After recreation, the id saved in onSaveInstanceState takes precedence over the launch
        // extra.
        if (savedInstanceState != null) {
            long savedIdentifier = savedInstanceState.getLong("CURRENT_FLASHCARD_BOX_ID", -1L);
            box = flashCardProvider.findCardById(savedIdentifier);
        }

        // A missing or unknown id stops creation here with IllegalArgumentException.
        if (box == null) {
            throw new IllegalArgumentException("Intent for " + getClass().getCanonicalName() + " must contains " + CardBox.class.getCanonicalName());
        }

        final View viewport = getLayoutInflater().inflate(R.layout.mflashcard_detail_settings_activity, null);
        setContentView(viewport);

        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);

        if (settingsFragment == null) {
            if (savedInstanceState != null) {
                settingsFragment = (FCDetailSettingsFragment)
                        getSupportFragmentManager().findFragmentByTag(FCDetailSettingsFragment.class.getCanonicalName());
            }

            if (settingsFragment == null) {
                // The fragment receives the box's local id so it can look up the same box itself.
                settingsFragment = FCDetailSettingsFragment.newInstance(box.getLocalId(), FCSettingsTarget.DETAIL_SETTINGS);
                String tag = this.hashCode() + "|\tFCDetailSettingsActivity.findDetailSettingsFragmentOrCreate create";
            } else {
                String tag = this.hashCode() + "|\tFCDetailSettingsActivity.findDetailSettingsFragmentOrCreate find success";
            }
        }

        final Fragment fragment = settingsFragment;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment existing = fragmentManager.findFragmentByTag(fragment.getClass().getCanonicalName());
        // Adds the fragment only if none with its class-name tag is attached, so a restored
        // fragment is not duplicated.
        if (existing == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.flashcard_detail_settings_fragment, fragment, fragment.getClass().getCanonicalName())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes; unlike the adding screen, no persist call is made here.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the local id lets onCreate find the same box again when the activity is
        // recreated.
        outState.putLong("CURRENT_FLASHCARD_BOX_ID", box.getLocalId());
    }
}
