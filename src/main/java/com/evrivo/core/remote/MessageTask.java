/*
 * Runnable that passes one copied Message to RequestHandler.processMessage, so handleMessage can
 * defer the work to a later turn of the looper.
 */
package com.evrivo.core.remote;

import android.os.Message;

final class MessageTask implements Runnable {

    final RequestHandler handler;

    final Message message;

    MessageTask(RequestHandler receiver, Message m) {
        handler = receiver;
        message = m;
    }

    @Override
    public final void run() {
        handler.processMessage(message);
    }

}
