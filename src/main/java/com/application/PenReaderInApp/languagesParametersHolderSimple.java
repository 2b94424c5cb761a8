/*
 * Builds the language table from two parallel string arrays that IParentApplication resources 2
 * and 3 name: display names and their decimal codes. Each pair becomes a LanguageParametersBase
 * with an empty second field. The list is sorted by name, and lookup by code is a linear scan.
 */
package com.application.PenReaderInApp;

import android.app.Activity;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenNative.LanguageParametersBase;

import java.util.ArrayList;
import java.util.Collections;

public class languagesParametersHolderSimple {

	public ArrayList languages;
	/**
	 * length is the number of names loaded, and 0 when the name array is absent.
	 */
	public int length;
	private Activity activity = null;

	public languagesParametersHolderSimple(Activity activity) {
		length = 0;
		languages = new ArrayList();
		this.activity = activity;
		loadLanguages();
	}

	private void loadLanguages() {
		String array_of_languages[] = null;
		String array_of_languages_values[] = null;

		int array_of_languagesId = ((IParentApplication) activity.getApplication())
				.getResource(2);
		int array_of_languages_valuesId = ((IParentApplication) activity
				.getApplication())
				.getResource(3);

		array_of_languages = activity.getResources().getStringArray(
				array_of_languagesId);
		array_of_languages_values = activity.getResources().getStringArray(
				array_of_languages_valuesId);

		if (array_of_languages != null)
			length = array_of_languages.length;

		// The values array needs at least as many entries as names, each a decimal integer, or
		// indexing or parseInt throws. The int is narrowed to char, so "65" becomes code 65.
		for (int i = 0; i < length; i++) {
			String name = (array_of_languages != null) ? array_of_languages[i]
					: null;
			char code = (array_of_languages_values != null) ? (char) Integer
					.parseInt(array_of_languages_values[i]) : 0;

			LanguageParametersBase languageParametersBase = new LanguageParametersBase(
					name, "", code);

			languages.add(languageParametersBase);
		}
		Collections.sort(languages, new LanguageNameComparator(this));
	}

	/**
	 * Returns the first entry in sorted order whose code matches, or null when none does.
	 */
	public LanguageParametersBase getLangParameterById(char languageId) {

		for (int i = 0; i < languages.size(); i++) {
			if (((LanguageParametersBase) languages.get(i)).code == languageId) {
				return (LanguageParametersBase) languages.get(i);
			}
		}
		return null;
	}

}
