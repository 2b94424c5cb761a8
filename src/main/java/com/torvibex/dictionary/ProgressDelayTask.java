/*
 * Delayed step that reveals the loading view's progress bar, but only if selection mode is still
 * on and the loading view's tag is still the object captured at construction.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.belvimex.elt.oldae.R;

final class ProgressDelayTask implements Runnable
{
	final TranslationCallbacks host;
	private Object tag;

	ProgressDelayTask (TranslationCallbacks host)
	{
		super();

		this.host = host;

		tag = host.fragment.loadingView.getTag();
	}

	@Override
	public final void run ()
	{
		if (host.fragment.selectionMode && host.fragment.loadingView.getTag() == tag)
			host.fragment.loadingView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
	}
}
