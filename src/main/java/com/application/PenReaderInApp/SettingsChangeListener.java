/*
 * Reacts to any shared preference change, whatever the key, by having the pen reader view recheck
 * its settings with a null argument.
 */
package com.application.PenReaderInApp;

import android.content.SharedPreferences;

final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	private PenReaderView penReaderView;

	SettingsChangeListener(PenReaderView penReaderView) {
		this.penReaderView = penReaderView;
	}
	
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		this.penReaderView.checkPenReaderSettings(null);
	}
}
