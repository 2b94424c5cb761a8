/*
 * Hosts the hide-blocks settings screen: on tablets a two-pane layout with the control and preview
 * fragments side by side, otherwise the control layout alone. onCreate finishes early if the app
 * has expired or the dictionary engine is neither ready nor opens successfully, so later steps
 * work with a ready session. It then wires the control fragment to the preview fragment as its
 * content host and lets that fragment see the back key before the default handling.
 */
package com.belvimex.elt.oldae;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.OpenResult;

public class SettingsHideBlocksActivity extends ActionBarActivity {
	DictionaryController session;
	private SettingsHideBlocksControlFragment controlFragment;
	private SettingsHideBlocksPreviewFragment previewFragment;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutHelper.applySpacerWeights(this, LayoutHelper.getTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppHelper.finishIfExpired(this)) {
			return;
		}
		session = LaunchApplication.getInstance().getManager(this);
		// initialize runs only when the engine is not yet ready; any result other than SUCCESS
		// closes the screen.
		final boolean ready = session.isEngineReady() || session.initialize(false) == OpenResult.SUCCESS;
		if (!ready) {
			finish();
			return;
		}
		setContentView(LayoutHelper.getTablet() ? R.layout.settings_hide_blocks_activity_twopanes : R.layout.settings_hide_blocks_control_activity);
		LayoutHelper.applySpacerWeights(this, LayoutHelper.getTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		if(DictionaryProfile.getInstance().isSuggestionsEnabled()) {
			DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
		} else {
			getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
		}
		getSupportActionBar().setTitle(getResources().getIdentifier("hide_blocks_settings", "string", getPackageName()));
		controlFragment = (SettingsHideBlocksControlFragment)getSupportFragmentManager().findFragmentById(R.id.settings_hide_blocks_control_fragment);
		// When the layout has no preview fragment, findFragmentById returns null and the control
		// fragment receives null as its host.
		previewFragment = (SettingsHideBlocksPreviewFragment)getSupportFragmentManager().findFragmentById(R.id.settings_hide_blocks_preview_fragment);
		controlFragment.setContentHost(previewFragment);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returns false while finishing, so no menu is inflated after onCreate gave up.
		if (isFinishing()) {
			return false;
		}
		getMenuInflater().inflate(getResources().getIdentifier("hide_blocks_settings", "menu", getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The control fragment consumes back while a help request is pending or its popup is open;
		// only otherwise does the default back handling run.
		return controlFragment.handleBackKey(keyCode) || super.onKeyDown(keyCode, event);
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
		// The expiry check is repeated on each resume, so returning to an expired app closes the
		// screen.
		if (AppHelper.finishIfExpired(this)) {
			return;
		}
	}
}
