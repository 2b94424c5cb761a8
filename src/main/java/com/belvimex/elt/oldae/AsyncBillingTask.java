/*
 * Queries product prices in the background through a ProductsQueryTask; stop cancels that task
 * unless it has already finished.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.os.AsyncTask;

final class AsyncBillingTask extends BillingTask {
    private AsyncTask task;


    AsyncBillingTask(final Activity activity) {
        super(activity);
    }


    @Override
    protected void start() {
        this.task = new ProductsQueryTask(this);
        // start execution
        AppHelper.executeTask(this.task, new Void[0]);
    }


    @Override
    protected void stop() {
        if (this.task.getStatus() != AsyncTask.Status.FINISHED) {
            // Interrupting the worker cuts short the pause in ProductsQueryTask.
            this.task.cancel(true);
        }
    }
}
