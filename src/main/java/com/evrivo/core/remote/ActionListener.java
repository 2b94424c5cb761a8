/*
 * Reacts to taps on the service's clickable toasts. One action starts the app's launch activity.
 * The other switches to the dictionary and word list where a missed word was found, then opens the
 * translation screen for that word. It reaches the service and the current dictionary manager
 * through the RequestHandler it was built with.
 */
package com.evrivo.core.remote;

import android.content.Intent;

import com.belvimex.elt.oldae.Catalog;
import com.torvibex.ToastActionListener;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.StartTranslateActivity;

import java.io.Serializable;

final class ActionListener implements ToastActionListener {

    final RequestHandler handler;

    ActionListener(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onActionSelected(int actionId, Serializable data) {
        Intent intent = null;
        // The launch intent comes from the package manager for this app's own package; if it is
        // null, nothing is started.
        if (actionId == RequestHandler.launchAppActionId) {
            intent =
                    handler.service.getPackageManager().getLaunchIntentForPackage(
                        handler.service.getPackageName());
        } else if (actionId == RequestHandler.lookElsewhereActionId) {
            RemoteWordState wordListData = (RemoteWordState) data;
            String productId = wordListData.label;
            // The product is opened and the handler's engines are reloaded through ensureReady
            // only when the word was found in another product. That way the word-list index below
            // refers to the right dictionary. For a hit in the reverse direction, the label equals
            // the current product, so the current product is kept.
            if (!productId.equals(LaunchApplication.getProduct().productId)) {
                DictionarySelector
                        .openDictionary(
                            Catalog.getInstance().findProductById(productId),
                            false);
                handler.ensureReady();
            }
            DictionarySelector.selectDictionary(handler.service, handler.de, wordListData.position);
            intent = new Intent(handler.service, StartTranslateActivity.class);
            intent.putExtra("client", "Evrivo");
            intent.putExtra("query", "look_elsewhere");
            intent.putExtra("value", wordListData.text);
        }

        if (intent != null) {
            // NEW_TASK is needed because the activity is started from a service context, and
            // CLEAR_TASK replaces any task the app already has.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            handler.service.startActivity(intent);
        }
    }
}
