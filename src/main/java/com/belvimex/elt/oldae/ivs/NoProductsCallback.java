/*
 * After the serials-not-found dialog closes, notifies ActivationManager's listeners with an empty
 * list of activated serials.
 */
package com.belvimex.elt.oldae.ivs;

import com.torvibex.component.ivs.model.IvsActivatedSerial;

import java.util.LinkedList;

final class NoProductsCallback implements DialogCloseListener {

    final LoginAsyncTask task;

    NoProductsCallback(LoginAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void onClosed() {
        new LinkedList<IvsActivatedSerial>();
        ActivationManager.notifyListeners(new LinkedList<IvsActivatedSerial>());
    }
}
