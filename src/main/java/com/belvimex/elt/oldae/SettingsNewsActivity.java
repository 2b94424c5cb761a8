/*
 * Shows the news settings page inside the navigation drawer layout. The profile's launch mode for
 * SETTINGS_NEWS decides the chrome: as a child activity it gets an up button and a drawer locked
 * closed, otherwise the drawer is initialized for normal navigation. isAdsAgreed exposes the
 * stored agreement flag using the same preference file, key and true default as the news switch.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.ActivityLaunchMode;
import com.evrivo.brand.DictionaryProfile;

public class SettingsNewsActivity extends MainNavDrawerActivity implements DrawerActivity {
	public static boolean isAdsAgreed() {
		return LaunchApplication.getInstance().getSharedPreferences("mcontainer_settings_preference_name", Context.MODE_PRIVATE).getBoolean("preference_ads_agree", true);
	}

	/**
	 * Checked again in onOptionsItemSelected, so home behaves differently in the two modes.
	 */
	private static boolean isShownAsChild() {
		return ActivityLaunchMode.AS_CHILD_ACTIVITY == DictionaryProfile.getInstance().getLaunchMode(InfoType.SETTINGS_NEWS);
	}

	@Override
	public final InfoType getCurrentScreen() {
		return InfoType.SETTINGS_NEWS;
	}

	@Override
	public final void setSelectedItem(DrawerItem item) {
		getSupportActionBar().setTitle(item.parent.title);
		getSupportActionBar().setSubtitle(item.title);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppHelper.finishIfExpired(this)) {
			return;
		}
		final View contentView = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
		// The news layout is inflated straight into the drawer's content frame, attached, before
		// the whole drawer becomes the content view.
		getLayoutInflater().inflate(R.layout.msettings_news_activity, (ViewGroup)contentView.findViewById(R.id.content_frame), true);
		setContentView(contentView);
		LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
		if (isShownAsChild()) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			if(DictionaryProfile.getInstance().isSuggestionsEnabled()) {
				DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
			} else {
				getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
			}
			((DrawerLayout)contentView).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			initDrawer(contentView);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes only in child mode; with the drawer it is passed on to the superclass.
		if (isShownAsChild() && item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
