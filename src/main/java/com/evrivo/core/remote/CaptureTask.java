/*
 * Runs after the WebView reports a new picture. It draws the view into an ARGB bitmap of the
 * view's size and sends it as the translation image reply. Any failure is sent as an internal
 * error, and the finally block resumes the request handler in every case.
 */
package com.evrivo.core.remote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Messenger;

final class CaptureTask implements Runnable {
    
    private Messenger savedReplyTo;
    
    final PictureReadyListener listener;
    
    CaptureTask(PictureReadyListener listener) {
        this.listener = listener;
        // The reply messenger is saved when the task is built and written back in run, so the
        // reply goes to the requesting client even if the message's field was changed in between.
        savedReplyTo = listener.owner.message.replyTo;
    }
    
    @Override
    public final void run() {
        listener.owner.message.replyTo = savedReplyTo;
        try {
            Bitmap output = Bitmap.createBitmap(listener.webView.getWidth(),
                    listener.webView.getHeight(), Bitmap.Config.ARGB_8888);
            listener.webView.draw(new Canvas(output));

            listener.owner.owner.service.sendTranslationImage(listener.owner.message,
                    listener.owner.mode, output);

            // A failure to free the bitmap is ignored, because the image has already been sent.
            try {
                output.recycle();
            } catch (Exception e) {
            }
        } catch (Throwable e) {
            listener.owner.owner.service.sendInternalError(listener.owner.message,
                    "Error while creating image of translation (" + e.getClass().getSimpleName()
                            + (e.getMessage() != null ? (": " + e.getMessage()) : "") + ")", e);
        } finally {
            // Clears the pause set by WebViewRenderer and takes the next pending message, even
            // after a failed capture.
            listener.owner.owner.service.requestHandler.resume();
        }
    }
    
}
