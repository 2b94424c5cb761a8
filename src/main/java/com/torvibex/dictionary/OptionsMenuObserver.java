/*
 * Runs on the given handler for each content change and invalidates the activity's options menu so
 * it gets rebuilt.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class OptionsMenuObserver extends ContentObserver
{

	final TranslationFragment fragment;

	OptionsMenuObserver (TranslationFragment fragment, Handler handler)
	{
		super(handler);

		this.fragment = fragment;
	}

	@Override
	public final void onChange (boolean selfChange)
	{
		fragment.actionBarActivity.supportInvalidateOptionsMenu();
	}
}
