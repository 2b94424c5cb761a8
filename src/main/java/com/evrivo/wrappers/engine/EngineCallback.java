/*
 * Callbacks that deliver word-list selection, per-token translation results and completion.
 */
package com.evrivo.wrappers.engine;

import com.evrivo.translation.token.Token;

public interface EngineCallback {
	public void onWordListSelected(int wordListIndex);
	public boolean onTranslation(Token token);
	public void onComplete();
}
