/*
 * Opens the Wissenwertes screen once a dictionary session is available. onCreate finishes early
 * when the app has expired, the engine cannot be made ready, or the profile builds no article
 * list, so later fields are set only on a screen that stays open. Tablets get a two-pane layout
 * with a translation fragment next to the list. Back presses go first to that translation
 * fragment, then to the list fragment, then to the default handling. As a dialog button listener
 * it simply dismisses whichever dialog reported the click.
 */
package com.belvimex.elt.oldae;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.belvimex.elt.oldae.dialog.DialogButtonListener;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.DictionarySelector;
import com.evrivo.core.OpenResult;

import java.util.LinkedList;

public class WissenwertesActivity extends ActionBarActivity implements DialogButtonListener {
	DictionaryController session;
	DictionarySelector searchHelper;
	/**
	 * List built by the profile from the session; a null result ends the activity in onCreate.
	 */
	LinkedList articles;

	WissenwertesFragment wissenwertesFragment;

	TranslationFragment translationFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppHelper.finishIfExpired(this)) {
			return;
		}
		session = ((LaunchApplication)getApplication()).getManager(this);
		final boolean ready = session.isEngineReady() || session.initialize(false) == OpenResult.SUCCESS;
		if (!ready) {
			finish();
			return;
		}
		searchHelper = new DictionarySelector(session.getEngine());
		articles = DictionaryProfile.getInstance().buildDictionaryList(session);
		if (articles == null) {
			finish();
			return;
		}
		setContentView(LayoutHelper.getTablet() ? R.layout.wissenwertes_activity_twopanes : R.layout.wissenwertes_activity);
		wissenwertesFragment = (WissenwertesFragment)getSupportFragmentManager().findFragmentById(R.id.wissenwertes_fragment);
		// May be null on a layout without a translation fragment; onKeyDown checks for that.
		translationFragment = (TranslationFragment)getSupportFragmentManager().findFragmentById(R.id.translation_fragment);

		LayoutHelper.applySpacerWeights(this, LayoutHelper.getTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		if(DictionaryProfile.getInstance().isSuggestionsEnabled()) {
			DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
		} else {
			getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
		}
		getSupportActionBar().setTitle(getString(R.string.wissenwertes));
	}

	@Override
	final public void onButtonClick(final CommonDialog dialog, final DialogButton button) {
		dialog.dismiss();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutHelper.applySpacerWeights(this, LayoutHelper.getTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The chain stops at the first handler returning true, so the list fragment and the
		// default back behavior run only if the translation fragment did not consume the key.
		return (translationFragment != null && translationFragment.handleKeyDown(keyCode)) || wissenwertesFragment.handleBackKey(keyCode) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppHelper.finishIfExpired(this)) {
			return;
		}
	}
}
