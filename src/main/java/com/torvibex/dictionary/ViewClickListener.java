/*
 * Routes clicks to the activity's handleMenuAction by the clicked view's id, so one listener can
 * serve many menu views.
 */
package com.torvibex.dictionary;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    final StartTranslateActivity activity;

    ViewClickListener(StartTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleMenuAction(view.getId());
    }
}
