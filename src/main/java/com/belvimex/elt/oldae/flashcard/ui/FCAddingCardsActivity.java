/*
 * Hosts the card-settings fragment in ADD_CARDS mode so the user can choose which new flash cards
 * go into a box. onCreate reuses a fragment restored by the fragment manager or creates one, and
 * adds it only when no fragment with its tag exists. Leaving by the back key or the Up button
 * first calls persistBox on the fragment, then finishes. The static helpers start the screen and
 * show an informational dialog for the fragment's info menu item.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogArgs;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.belvimex.elt.oldae.dialog.DialogButtonListener;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;

/**
 * This activity is using to show Add Word to Flashcard Deck Screen
 */
public class FCAddingCardsActivity extends ActionBarActivity implements DialogButtonListener {

    private FCDetailSettingsFragment settingsFragment;

    /**
     * Builds the intent from the application context. No extras are needed because in this mode
     * the fragment takes its box from FlashCardProvider.
     */
    public static void startFromActivity(Activity activity) {
        final Intent intent = new Intent(activity.getApplicationContext(), FCAddingCardsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The message text comes from the active DictionaryProfile; the dialog offers OK buttons only
     * and is shown under the FLASHCARD_ADDING_INFO_DIALOG message key.
     */
    public static void showAddingInfoDialog(Fragment fragment) {
        int infoRes = DictionaryProfile.getInstance().getTranslationInfoTextId();

        final DialogArgs args = new DialogArgs()
                .setMessage(fragment.getString(infoRes))
                .setTitle(fragment.getString(R.string.flashcard_dialog_what_to_do))
                .setCustomBrandTitle()
                .setIgnoreActivityHandleClicks()
                .setButtons(DialogButton.okButtons());

        CommonDialog dialog = CommonDialog.createFromArgs(fragment.getActivity(), args);
        dialog.showWithMessage("FLASHCARD_ADDING_INFO_DIALOG");
    }

    @Override
    public final void onButtonClick(final CommonDialog dialog, final DialogButton button) {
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

        final View viewport = getLayoutInflater().inflate(R.layout.mflashcard_detail_settings_activity, null);
        setContentView(viewport);

        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);

        // After recreation, the fragment manager restores the fragment under its class-name tag,
        // so it is looked up before a new one is made.
        if (settingsFragment == null) {
            if (savedInstanceState != null) {
                settingsFragment = (FCDetailSettingsFragment)
                        getSupportFragmentManager().findFragmentByTag(FCDetailSettingsFragment.class.getCanonicalName());
            }

            if (settingsFragment == null) {
                // In ADD_CARDS mode the fragment ignores the box id and uses
                // FlashCardProvider.selectedCards, so 0 here has no effect.
                settingsFragment = FCDetailSettingsFragment.newInstance(0L, FCSettingsTarget.ADD_CARDS);
            }
        }

        final Fragment fragment = settingsFragment;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment existing = fragmentManager.findFragmentByTag(fragment.getClass().getCanonicalName());
        // Skips the transaction when a tagged fragment is already attached, which avoids stacking
        // a second copy on recreation.
        if (existing == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.flashcard_detail_settings_fragment, fragment, fragment.getClass().getCanonicalName())
                    .commit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // The action bar gets profile-specific styling when suggestions are enabled and only the
        // product icon otherwise; the title is blanked in both cases.
        if (DictionaryProfile.getInstance().isSuggestionsEnabled()) {
            DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
        } else {
            getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
        }
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves the box before finishing, so selections made on this screen are kept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            settingsFragment.persistBox();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mirrors the back-key handling: persist, then finish.
        if (android.R.id.home == item.getItemId()) {
            settingsFragment.persistBox();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
