/*
 * Callbacks a translation view host provides: attaching a view, events, state and search flags,
 * showing and hiding a WordItem, launching an intent, and the class to target.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.view.View;

import com.evrivo.core.WordItem;

public abstract interface TranslationCallbacks2 {
	public abstract void attachView(View view);

	public abstract void onEvent(int view, String phrase);

	public abstract boolean shouldRetainState();

	public abstract boolean isOfflineAvailable();
	
	public abstract boolean isSearchVisible();

	public abstract void showItem(WordItem item);

	public abstract void hideItem(WordItem item);

	public abstract void launchIntent(Intent intent);

	public abstract Class getTargetClass();
}
