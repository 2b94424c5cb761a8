/*
 * When the logged-in dialog closes, opens the dictionary management screen with the activity held
 * by the login task.
 */
package com.belvimex.elt.oldae.ivs;

import com.belvimex.elt.oldae.Navigator;
import com.belvimex.elt.oldae.InfoType;

final class OpenManageCallback implements DialogCloseListener {

    final LoginAsyncTask task;

    OpenManageCallback(LoginAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void onClosed() {
        Navigator.navigate(task.activity, InfoType.MY_DICTIONARIES_MANAGE);
    }
}
