/*
 * Reacts to a content load for the fragment's current item. onStart remembers the item and arms a
 * 1111 ms DelayedRefreshTask, and either that task or onFinish then calls applyItem. The loaded
 * flag lets applyItem do its work once per onStart, whichever comes first, and both paths skip it
 * while the fragment is idle or the activity is finishing.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;

import com.evrivo.core.AppUtils;
import com.evrivo.core.WordItem;
import com.evrivo.translation.ContentListener;

final class WordItemLoadListener implements ContentListener
{

	final TranslationFragment fragment;

	private boolean loaded;

	WordItem pendingItem;

	WordItemLoadListener (TranslationFragment fragment)
	{
		super();

		this.fragment = fragment;
	}

	/**
	 * Works only if the controller's current item is still pendingItem, so a load for a
	 * since-replaced item changes nothing; the rebuilt fragmentArgs keep any earlier flags bundle.
	 */
	final void applyItem ()
	{
		if (!loaded)
		{
			if (pendingItem == fragment.translationController.getCurrentItem())
			{
				loaded = true;

				Bundle extras = new Bundle();

				if (fragment.fragmentArgs.containsKey("flags"))
					extras.putBundle("flags", fragment.fragmentArgs.getBundle("flags"));

				fragment.fragmentArgs = AppUtils.createItemBundle(pendingItem, extras);

				TranslationFragment.updateTitleForItem(fragment, pendingItem);

				if (fragment.topToolbar != null)
				{
					fragment.topToolbar.showInActionBar();

					// The top toolbar shows back and forward only in landscape; the bottom toolbar
					// follows canGoBack and canGoForward in any orientation.
					final boolean isOrientationLandscape = fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

					fragment.topToolbar.historyBar.updateVisibility(isOrientationLandscape && fragment.translationController.canGoBack(),
							isOrientationLandscape && fragment.translationController.canGoForward());
				}

				if (fragment.bottomToolbar != null)
				{
					fragment.bottomToolbar.historyBar.updateVisibility(fragment.translationController.canGoBack(),
							fragment.translationController.canGoForward());
				}

				TranslationFragment.updatePromo(fragment);

				TranslationFragment.changeSelectionMode(fragment, false);
			}
		}
	}

	@Override
	public final void onStart ()
	{
		loaded = false;

		pendingItem = fragment.translationController.getCurrentItem();

		fragment.handler.postDelayed(new DelayedRefreshTask(WordItemLoadListener.this), 1111);
	}

	@Override
	public final void onFinish ()
	{
		if (!fragment.isIdle && !fragment.actionBarActivity.isFinishing())
		{
			applyItem();
		}
	}

	@Override
	public final void onCancel ()
	{
		TranslationFragment.changeSelectionMode(fragment, true);
	}
}
