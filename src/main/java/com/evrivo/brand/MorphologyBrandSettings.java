/*
 * Adjusts the base dictionary profile for one product. Word text is built from the headword and
 * alias as an encoded pair, and incoming queries and links are read back from the first and second
 * halves of that pair. The morphology title is localized by the device language. Shared emails get
 * a product-and-version subject. Fixed flags mark the product as premium-only, pronunciation-first
 * and searching online.
 */
package com.evrivo.brand;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;

import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.core2.ItemSource;

import java.util.Locale;

public final class MorphologyBrandSettings extends DictionaryProfile {

	@Override
	public String getWordText(WordItem wordItem) {
		// The headword and alias go through encodePair, which here only forwards to the base
		// encoding.
		return encodePair(wordItem.getHeadword(), wordItem.getAlias());
	}

    @Override
    public String getMorphTitle(Context context, ItemSource source) {
        // A German default locale picks the lsch variant of the title format; either format
        // receives the wahrig_morpho_title string as its argument.
        boolean lsch = Locale.getDefault().getLanguage().equals("de");
        return context.getString(lsch ? R.string.shdd_translate_morph_title_lsch
                : R.string.shdd_translate_morph_title,
                context.getString(R.string.wahrig_morpho_title));
    }

	@Override
	protected String encodePair(String firstPart, String secondPart) {
		// Delegating unchanged keeps the encoding the one that the base decodeFirstPart and
		// decodeSecondPart helpers read in normalizeQuery and getLinkFor.
		return super.encodePair(firstPart, secondPart);
	}

	@Override
	public Intent buildSendIntent(Context context, String body) {
		Intent emailIntent = super.buildSendIntent(context, body);
		/* fill the subject */
		if (!body.contains("?")) {
			try {
				// The subject is about_title_wahrig, formatted with the product name joined by
				// spaces and HTML-decoded, and the installed versionName. It is only added when
				// the body contains no '?'.
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,
						context.getString(R.string.about_title_wahrig,
								Html.fromHtml(LaunchApplication.getProduct().getNameWithSeparator(" ")),
								context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
			} catch (PackageManager.NameNotFoundException ex) {
				// If the package lookup fails, the subject is left out but the intent is still
				// returned.
				ex.printStackTrace();
			}
		}
		return emailIntent;
	}

	@Override
	public Boolean isPremiumOnly() {
		return true;
	}

	@Override
	public int getSearchHelpId() {
		return R.string.search_full_text_help_wahrig;
	}

	@Override
	public String normalizeQuery(String word) {
		// Queries are taken as the first half of an encoded pair.
		return decodeFirstPart(word);
	}

	@Override
	public String getLinkFor(String fileName) {
		// Links are taken as the second half of an encoded pair.
		return decodeSecondPart(fileName);
	}

	@Override
	public Boolean isPronunciationFirst() {
		return true;
	}

	@Override
	public boolean isSearchOnline() {
		return true;
	}

}
