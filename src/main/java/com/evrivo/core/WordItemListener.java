/*
 * callbacks from the controller; processWordItem calls onWordItemReady once for each selected
 * item.
 */
package com.evrivo.core;

import com.evrivo.translation.NavigationRequest;

public interface WordItemListener {

    void onWordItemReady(WordItem wordItem);

    void onTranslationReady(NavigationRequest entry);
}
