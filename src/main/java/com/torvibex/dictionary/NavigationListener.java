/*
 * Forwards back and forward requests to the fragment's translation controller, reading the field
 * at each call rather than caching it.
 */
package com.torvibex.dictionary;

final class NavigationListener implements NavigationListener2
{

	final TranslationFragment fragment;

	NavigationListener (TranslationFragment fragment)
	{
		super();

		this.fragment = fragment;
	}

	@Override
	public final void onBack ()
	{
		fragment.translationController.goBack();
	}

	@Override
	public final void onForward ()
	{
		fragment.translationController.goForward();
	}
}
