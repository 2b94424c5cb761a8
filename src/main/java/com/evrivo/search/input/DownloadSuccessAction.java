package com.evrivo.search.input;

import android.os.Handler;

/**
 * Success dialog action. new Handler() binds to the calling thread's looper.
 */
final class DownloadSuccessAction implements Runnable {
    final DownloadProgressListener owner;

    DownloadSuccessAction(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Defer the listener callback to a later message on the handler's queue.
        new Handler().post(new PostSuccessAction(this));
    }
}
