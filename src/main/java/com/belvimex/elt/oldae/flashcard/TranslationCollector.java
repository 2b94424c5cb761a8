/*
 * Collects the translation table cells reported during a translation session into a list, which
 * callers read once the engine has finished.
 */
package com.belvimex.elt.oldae.flashcard;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.TranslationSession;
import com.evrivo.translation.token.TableToken;
import com.evrivo.translation.token.Token;

import java.util.ArrayList;
import java.util.List;

public final class TranslationCollector extends TranslationSession
{
	private List results = new ArrayList();

	public TranslationCollector(Context context, Dictionary dictionary)
	{
		super(context, dictionary);
	}

	public final List getResults()
	{
		return this.results;
	}

	@Override
	public final boolean onTranslation(Token token)
	{
		boolean result;

		if (token instanceof TableToken)
		{
			// Header tokens are skipped but still answered with true, so only data cells reach the
			// results.
			if (((TableToken) token).header == false)
			this.results.add((TableToken) token);
			result = true;
		}
		else
		{
			// For any non-table token the answer is true only until the first table cell has been
			// collected.
			result = this.results.isEmpty();
		}
		return result;
	}

}
