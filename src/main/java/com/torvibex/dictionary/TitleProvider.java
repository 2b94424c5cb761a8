/*
 * Supplies the find-on-page hint from DictionaryProfile. It passes true only when the app type is
 * DICTIONARY and a current item exists that does not use a fallback; a null controller counts as
 * no item.
 */
package com.torvibex.dictionary;

import android.content.Context;

import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.DictionaryType;
import com.evrivo.core.WordItem;

final class TitleProvider implements HintProvider
{

	final TranslationFragment fragment;

	private final boolean isDictionaryMode;

	TitleProvider (TranslationFragment fragment)
	{
		super();

		this.fragment = fragment;

		// Read once here, so a later change of the current type is not seen by this provider.
		isDictionaryMode = DictionaryType.current() == DictionaryType.DICTIONARY;
	}

	@Override
	public final String getHint (Context context)
	{
		WordItem currentItem = fragment.translationController != null ? fragment.translationController.getCurrentItem() : null;

		boolean isNotFallback = isDictionaryMode && currentItem != null && !currentItem.usesFallback;

		return DictionaryProfile.getInstance().getFindOnPageLabel(context, isNotFallback);

	}
}
