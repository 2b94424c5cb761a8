/*
 * Hosts the flashcard settings screen: it sets up the action bar, finds FCSettingsFragment, opens
 * detail settings for a chosen card, and finishes when the fragment reports through refresh that
 * nothing is left.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;

public class FCSettingsActivity extends ActionBarActivity implements CardSelectionListener, SettingsChangeListener {
    private FCSettingsFragment settingsFragment;

    public static void launch(Activity parent) {
        // Started for a result with request code 4242.
        parent.startActivityForResult(new Intent(parent, FCSettingsActivity.class), 4242);
    }

    @Override
    public final void onCardSelected(CardBox card) {
        // The detail screen is opened by the card's local id.
        FCDetailSettingsActivity.launch(this, card.getLocalId());
    }

    @Override
    public final void onModeChanged(SelectionMode mode) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 42 reloads the fragment's list.
        if (requestCode == 42) {
            settingsFragment.refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The spacer weights are reapplied, because the dimension can differ per configuration.
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.mflashcard_settings_activity, null));
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // With suggestions enabled, the brand profile configures the action bar; otherwise the
        // product's launcher icon is used.
        if (DictionaryProfile.getInstance().isSuggestionsEnabled()) {
            DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
        } else {
            getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
        }
        getSupportActionBar().setTitle(R.string.flashcard_main_settings);
        settingsFragment = (FCSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean status;
        if (android.R.id.home == item.getItemId()) {
            finish();
            status = true;
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    @Override
    public final void refresh() {
        // The fragment calls this once its list is empty, so the screen closes.
        finish();
    }
}
