/*
 * Reports every word item as not translated and leaves all other behaviour to DictionaryProfile.
 */
package com.evrivo.brand;

import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;

public final class NoOpBrandSettings extends DictionaryProfile {
	@Override
	public boolean isTranslated(WordItem wordItem, DictionaryController controller) {
		return false;
	}

}
