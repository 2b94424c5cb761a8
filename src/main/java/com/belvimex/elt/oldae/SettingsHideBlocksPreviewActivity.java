/*
 * Shows a single hide-blocks preview page opened from the control fragment. It takes its title
 * from the "t" extra. During onCreate it passes all intent extras, including mode "a" and HTML
 * "h", to the preview fragment as previewArgs, before that fragment's onResume reads them. Like
 * the settings activity, it finishes when the app has expired or the dictionary engine cannot be
 * made ready.
 */
package com.belvimex.elt.oldae;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.OpenResult;

public class SettingsHideBlocksPreviewActivity extends ActionBarActivity {
	DictionaryController session;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppHelper.finishIfExpired(this)) {
			return;
		}
		session = LaunchApplication.getInstance().getManager(this);
		// Initialize is attempted only when the engine is not ready; failure closes the page
		// before any layout is set.
		final boolean ready = session.isEngineReady() || session.initialize(false) == OpenResult.SUCCESS;
		if (!ready) {
			finish();
			return;
		}
		setContentView(R.layout.settings_hide_blocks_preview_activity);
		LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		if(DictionaryProfile.getInstance().isSuggestionsEnabled()) {
			DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
		} else {
			getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
		}
		getSupportActionBar().setTitle(getIntent().getStringExtra("t"));
		// The subtitle names the settings screen while the title carries the heading passed in by
		// the caller.
		getSupportActionBar().setSubtitle(getResources().getIdentifier("hide_blocks_settings", "string", getPackageName()));
		((SettingsHideBlocksPreviewFragment)getSupportFragmentManager().findFragmentById(R.id.settings_hide_blocks_preview_fragment)).previewArgs = getIntent().getExtras();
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
		// Expiry is rechecked each time the page returns to the foreground.
		if (AppHelper.finishIfExpired(this)) {
			return;
		}
	}
}
