/*
 * Finds a single sound:/ reference in HTML and returns its digit and id as a pair; call() runs the
 * same parse.
 */
package com.torvibex.dictionary;

import android.util.Pair;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SoundParamsParser implements Callable
{

	final TranslationCallbacks parent;

	final String text;

	SoundParamsParser (TranslationCallbacks parent, String text)
	{
		super();

		this.parent = parent;
		this.text = text;
	}

	/**
	 * Exactly one match, e.g. sound:/2?id=345, gives (2, 345); no match, a second match, or an
	 * exception such as an id too large for int gives null.
	 */
	public final Pair<Integer, Integer> parseSound ()
	{
		Pair<Integer, Integer> result = null;

		try
		{
			Matcher m = Pattern.compile("sound:/(\\d)\\?id=(\\d+)").matcher(text);

			if (m.find())
				result = new Pair<Integer, Integer>(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));

			if (m.find())
				result = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public final Object call ()
	{
		return parseSound();
	}
}
