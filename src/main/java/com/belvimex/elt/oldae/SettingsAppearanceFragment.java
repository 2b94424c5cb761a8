/*
 * Builds the appearance settings page and keeps three values in the default shared preferences: a
 * keyboard flag, a list text size and an article font size. Each slider stores a size as progress
 * above a minimum. That minimum is 12 for text and the profile's getMaxResults value for font, so
 * onCreateView subtracts it and onPause adds it back. The sizes read at creation stay in textSize
 * and fontSize as the baseline. onPause saves a size, pushes it to SearchSettings and fires the
 * activity's change notice only when the slider differs from that baseline.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.SearchSettings;

public class SettingsAppearanceFragment extends Fragment {
	CompoundButton keyboardSwitch;
	private SeekBar textSizeSeekBar, fontSizeSeekBar;
	TextView textSizePreview;
	WebView fontSizePreview;
	private LinearLayout keyboardContainer, textSizeContainer, fontSizeContainer;
	SharedPreferences prefs;
	/**
	 * Last size read from or saved to preferences, not the live slider value; onPause compares the
	 * slider against these.
	 */
	private int textSize, fontSize;

	/**
	 * Returns the same profile value that onCreateView and onPause use directly as the article
	 * font offset.
	 */
	public static int getMinFontSize() {
		return DictionaryProfile.getInstance().getMaxResults();
	}

	/**
	 * Builds the preview page for a given font size; the "shdd" name matches the JavaScript
	 * interface registered on the preview WebView in onCreateView.
	 */
	static String getFontSizeCss(final int fontSize) {
		return DictionaryProfile.getInstance().buildHtml("shdd", fontSize);
	}

	/**
	 * Reads the same key with the same false default as the switch in onCreateView, so both agree
	 * before the user has ever toggled it.
	 */
	public static boolean isKeyboardEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance()).getBoolean("key_keyboard", false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutHelper.applySpacers(keyboardContainer);
		LayoutHelper.applySpacers(textSizeContainer);
		LayoutHelper.applySpacers(fontSizeContainer);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final Context context = inflater.getContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance());
		final View v = inflater.inflate(R.layout.msettings_appearance_view, null);

		(keyboardContainer = (LinearLayout)v.findViewById(R.id.keyboardc)).setOnClickListener(new AppearanceClickListener(this));
		LayoutHelper.applySpacers(keyboardContainer);
		(keyboardSwitch = (CompoundButton)v.findViewById(R.id.keyboard)).setChecked(prefs.getBoolean("key_keyboard", false));
		// The listener is attached after setChecked so loading the stored state does not count as
		// a user change.
		keyboardSwitch.setOnCheckedChangeListener(new KeyboardCheckedListener(this));

		textSizeContainer = (LinearLayout)v.findViewById(R.id.listtextc);
		LayoutHelper.applySpacers(textSizeContainer);
		textSizeSeekBar = (SeekBar)v.findViewById(R.id.listtexts);
		// Range 12...30
		textSizeSeekBar.setMax(18);
		// Progress is size minus 12: a stored 16 gives progress 4, and onPause turns 4 back into
		// 16. SeekBar clamps progress to 0..18, so a stored 10 shows as 0 and is rewritten as 12
		// on the next pause.
		textSizeSeekBar.setProgress((textSize = prefs.getInt("text_size", DictionaryProfile.getInstance().getBaseHeight())) - 12);
		textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
		(textSizePreview = (TextView)v.findViewById(R.id.listtextv)).setTextSize(textSize);
		LayoutHelper.applyFont(textSizePreview);

		fontSizeContainer = (LinearLayout)v.findViewById(R.id.articlefontc);
		LayoutHelper.applySpacers(fontSizeContainer);
		fontSizeSeekBar = (SeekBar)v.findViewById(R.id.articlefonts);
		// The font range runs from getMaxResults to getRotation; if those were 10 and 24 the bar
		// would have 14 steps.
		fontSizeSeekBar.setMax(DictionaryProfile.getInstance().getRotation() - DictionaryProfile.getInstance().getMaxResults());
		fontSizeSeekBar.setProgress((fontSize = prefs.getInt("font_size", DictionaryProfile.getInstance().getBaseWidth())) - DictionaryProfile.getInstance().getMaxResults());
		fontSizeSeekBar.setOnSeekBarChangeListener(new PreviewSeekListener(this));
		(fontSizePreview = (WebView)v.findViewById(R.id.articlefontw)).getSettings().setJavaScriptEnabled(true);
		fontSizePreview.addJavascriptInterface(new ResizeBridge(this, context), "shdd");
		fontSizePreview.loadDataWithBaseURL("shdd:/translation", getFontSizeCss(fontSize), "text/html", null, null);

		return v;
	}

	@Override
	public void onPause() {
		final int newTextSize = textSizeSeekBar.getProgress() + 12;
		// Nothing is written when the slider is back at the saved size, so an unchanged page
		// causes no preference write or notification.
		if (textSize != newTextSize) {
			textSize = newTextSize;
			// commit writes synchronously, so the value is stored before the pause continues.
			prefs.edit().putInt("text_size", newTextSize).commit();
			SearchSettings.setTextSize(newTextSize);
			SettingsAppearanceActivity.notifyListTextSizeChanged();
		}
		final int newFontSize = fontSizeSeekBar.getProgress() + DictionaryProfile.getInstance().getMaxResults();
		if (newFontSize != fontSize) {
			fontSize = newFontSize;
			prefs.edit().putInt("font_size", newFontSize).commit();
			SearchSettings.setFontSize(newFontSize);
			// The translator is refreshed only when hasManager reports one; otherwise only the
			// stored size and SearchSettings change.
			if(LaunchApplication.getInstance().hasManager()) {
				LaunchApplication.getInstance().ensureManager().refreshTranslator();
			}
			SettingsAppearanceActivity.notifyArticleFontSizeChanged();
		}
		super.onPause();
	}
}
