/*
 * Shows purchases that need another app, from the list of names passed in the "updates" extra. An
 * empty list gives an install prompt whose text and button depend on the current app store, Google
 * Play or Samsung Apps; a non-empty list is shown through InstalledAppAdapter. The activity
 * finishes itself whenever AppHelper reports expiry, both at creation and on every resume.
 */
package com.belvimex.elt.oldae;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.AppStore;
import com.evrivo.core.AppUtils;

import java.util.ArrayList;

public class RestoreMorePurchasesActivity extends ActionBarActivity {
	/**
	 * Read from the intent in onCreate; its emptiness picks the layout and the branch below.
	 */
	private ArrayList<String> updates;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
	}

 	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finishIfExpired returns true when it has finished the activity, so setup stops there.
		if (AppHelper.finishIfExpired(this)) {
			return;
		}

		Intent intent = getIntent();
		// Without the extra, no content view is set and the activity stays empty.
		if (!intent.hasExtra("updates")) {
			return;
		}

		Bundle extras = intent.getExtras();
		updates = extras.getStringArrayList("updates");

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(updates.isEmpty() ? R.layout.mrestore_more_purchases_activity_install : R.layout.mrestore_more_purchases_activity_update, null);
		setContentView(layout);
		LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (updates.isEmpty()) {
			// Only GOOGLE and SAMSUNG have a prompt; any other store throws
			// IllegalArgumentException.
			switch (AppStore.current) {
				case GOOGLE:
					((TextView)findViewById(android.R.id.text1)).setText(getString(R.string.restore_more_purchases_install_from_play_store, AppUtils.getRestoreLabel(this)));
					((Button)findViewById(android.R.id.button1)).setText(R.string.restore_more_purchases_open_google_play);
					findViewById(android.R.id.button1).setOnClickListener(new OpenVendingClickListener(this));
					break;
				case SAMSUNG:
					((TextView)findViewById(android.R.id.text1)).setText(getString(R.string.restore_more_purchases_install_from_samsung_apps, AppUtils.getRestoreLabel(this)));
					((Button)findViewById(android.R.id.button1)).setText(R.string.restore_more_purchases_open_samsung_apps);
					findViewById(android.R.id.button1).setOnClickListener(new OpenSamsungAppsClickListener(this));
					break;
				default:
					throw new IllegalArgumentException();
			}
		}
		else {
			ListView listView = ((ListView)findViewById(android.R.id.list));
			listView.setAdapter(new InstalledAppAdapter(this, this, updates));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId())
		{
			// The Up arrow enabled in onCreate just finishes this activity.
			case android.R.id.home:
				finish();
				break;
			default:
				result =  super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Expiry is checked again on each resume, not only at creation.
		if (AppHelper.finishIfExpired(this)) {
			return;
		}
	}
}
