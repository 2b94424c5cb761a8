/*
 * Receives the service reply on the thread that created it and delivers that reply, an error or a
 * timeout to the callback. Each delivery also unbinds the connection and clears its bound flag.
 */
package com.evrivo.drm;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ResponseHandler extends Handler {
    private LicenseServiceConnection connection;
    private LicenseCallback callback = null;
    private TimeoutTask timeoutRunnable;

    public ResponseHandler(LicenseCallback callback, LicenseServiceConnection connection) {
        this.connection = connection;
        this.callback = callback;
        this.timeoutRunnable = new TimeoutTask(this);

        // The timeout starts at construction, so it also covers the time spent binding and
        // connecting.
        postDelayed(this.timeoutRunnable, this.connection.timeoutMs);
    }

    void deliver(LicenseResult result) {
        try {
            // After detach the callback is null and the result is dropped, but the finally block
            // still unbinds and clears bound.
            if (this.callback == null) return;
            // Cancelling first keeps the timeout from firing after a real result has arrived.
            cancelTimeout();
            this.callback.onResult(result);
        } finally {
            this.connection.unbind();
            this.connection.bound = false;
        }
    }

    private void cancelTimeout() {
        removeCallbacks(this.timeoutRunnable);
    }

    public final void detach() {
        this.callback = null;
        cancelTimeout();
    }

    protected final void deliverError(DrmError err) {
        deliver(LicenseResult.fromError(err));
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        deliver(LicenseResult.parseResult(bundle.getString("extra_response_code"),
                                          (Uri) bundle.getParcelable("extra_value")));
    }
}
