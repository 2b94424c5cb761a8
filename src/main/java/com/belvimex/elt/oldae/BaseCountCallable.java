/*
 * Counts the base rows currently shown across every storage section of the manage-bases dialog by
 * summing the children of each section's content container; call() returns the same count boxed.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.Callable;

final class BaseCountCallable implements Callable {
    final DeleteConfirmRunnable confirm;

    BaseCountCallable(final DeleteConfirmRunnable confirm) {
        this.confirm = confirm;
    }

    public final Integer countBases() {
        int basesCount = 0;
        for (Object baseView : confirm.listener.baseViews) {
            basesCount += ((ViewGroup) ((View) baseView).findViewById(R.id.content)).getChildCount();
        }
        return basesCount;
    }

    @Override
    public final Object call() {
        return countBases();
    }
}
