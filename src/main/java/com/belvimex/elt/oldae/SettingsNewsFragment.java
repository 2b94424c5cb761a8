/*
 * Builds the news settings page with one switch bound to the "preference_ads_agree" flag in the
 * app's private "mcontainer_settings_preference_name" preferences. The switch starts from the
 * stored value, or true when nothing is stored, the same default that
 * SettingsNewsActivity.isAdsAgreed uses.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.torvibex.dictionary.LaunchApplication;

public class SettingsNewsFragment extends Fragment {
	CompoundButton newsSwitch;
	private LinearLayout newsContainer;
	SharedPreferences prefs;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutHelper.applySpacers(newsContainer);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		prefs = LaunchApplication.getInstance().getSharedPreferences("mcontainer_settings_preference_name", Context.MODE_PRIVATE);
		final View v = inflater.inflate(R.layout.msettings_news_view, null);

		(newsContainer = (LinearLayout)v.findViewById(R.id.newsc)).setOnClickListener(new NewsClickListener(this));
		LayoutHelper.applySpacers(newsContainer);
		(newsSwitch = (CompoundButton)v.findViewById(R.id.news)).setChecked(prefs.getBoolean("preference_ads_agree", true));
		// Attached after setChecked so showing the stored value does not trigger the change
		// handler.
		newsSwitch.setOnCheckedChangeListener(new AdsCheckedListener(this));

		return v;
	}
}
