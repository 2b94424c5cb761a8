/*
 * Maps back and forward presses onto the fragment's translationController, which is read at each
 * press rather than stored.
 */
package com.torvibex.dictionary;

final class HistoryNavListener implements NavigationListener2 {
	final TranslationFragment fragment;

	HistoryNavListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBack() {
		fragment.translationController.goBack();
	}

	@Override
	public final void onForward() {
		fragment.translationController.goForward();
	}
}
