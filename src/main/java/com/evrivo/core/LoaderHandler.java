/*
 * owns a background HandlerThread named loader and runs the runnables posted to it in order. After
 * quit stops the looper, newly posted tasks are not run; the controller drops its reference in
 * release and builds a new handler on the next initialize.
 */
package com.evrivo.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class LoaderHandler {

    final DictionaryController controller;
    private Looper looper;
    private Handler handler;

    public LoaderHandler(DictionaryController controller) {
        this.controller = controller;

        HandlerThread thread = new HandlerThread("loader");
        thread.start();
        this.looper = thread.getLooper();
        this.handler = new Handler(this.looper);
    }

    public final void quit() {
        if (looper != null) {
            looper.quit();
        }
    }

    public final void post(Runnable task) {
        handler.post(task);
    }
}
