/*
 * Runnable that passes a fixed DrmError to whatever ResponseHandler the connection holds when it
 * runs; bind posts it after a failed bindService.
 */
package com.evrivo.drm;

final class ErrorDelivery implements Runnable {
    final LicenseServiceConnection connection;
    final DrmError error;

    ErrorDelivery(LicenseServiceConnection conn, DrmError err) {
        this.connection = conn;
        this.error = err;
    }

    @Override
    public final void run() {
        connection.handler.deliverError(error);
    }
}
