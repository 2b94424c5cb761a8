/*
 * Supplies fixed answers for most TranslationCallbacks2 methods and leaves showItem and hideItem
 * to subclasses. The final overrides ignore views, events and intents, report no search and no
 * target class, and always retain state.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.view.View;

import com.evrivo.brand.DictionaryProfile;

public abstract class AbstractDictionaryView implements TranslationCallbacks2 {
	@Override
	public final void attachView(View view) {
	}

	@Override
	public final void onEvent(int action, String label) {
	}

	@Override
	public final boolean isSearchVisible() {
		return false;
	}

	@Override
	public final boolean isOfflineAvailable() {
		// Offline availability follows the image flag of the shared DictionaryProfile instance.
		return DictionaryProfile.getInstance().isImageShown();
	}

	@Override
	public final boolean shouldRetainState() {
		return true;
	}

	@Override
	public final Class getTargetClass() {
		return null;
	}

	@Override
	public final void launchIntent(Intent intent) {
	}
}
