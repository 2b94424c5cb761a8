/*
 * Delivers a TIMEOUT result through the handler, then detaches it so later replies are dropped;
 * both steps run while holding the handler's lock.
 */
package com.evrivo.drm;

public final class TimeoutTask implements Runnable {
    private ResponseHandler handler;

    public TimeoutTask(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        synchronized (handler) {
            handler.deliver(LicenseResult.fromError(DrmError.TIMEOUT));
            handler.detach();
        }
    }

}
