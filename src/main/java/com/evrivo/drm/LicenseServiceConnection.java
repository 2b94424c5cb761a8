/*
 * Queries a license service in another package through a bound-service Messenger exchange. bind
 * creates a ResponseHandler, which starts the timeout, and binds with an intent whose action is
 * the package name plus LicenseResult.serviceSuffix. Once connected, a request Uri is sent with
 * the handler as replyTo. The handler turns the reply, a timeout or an IPC failure into a callback
 * and unbinds. Choose the timeout before calling bind, because the handler reads timeoutMs when it
 * is created.
 */
package com.evrivo.drm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

public final class LicenseServiceConnection implements ServiceConnection {

    private Context context;

    public final String packageName;
    boolean bound;
    /**
     * Default is 15 seconds; setLongTimeout raises it to 30 seconds.
     */
    long timeoutMs = 15 * 1000;

    ResponseHandler handler = null;

    public LicenseServiceConnection(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        bound = false;
    }


    public final void unbind() {
        try {
            context.unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setLongTimeout() {
        this.timeoutMs = 30 * 1000;
    }

    /**
     * Returns false only when already bound; a failed bindService still returns true and reports
     * IPC_ERROR later through a posted ErrorDelivery. The calling thread needs a Looper, because
     * the Handlers created here use it and callbacks run on it.
     */
    public final synchronized boolean bind(LicenseCallback callback) {
        boolean ok = false;
        if (!bound) {
            bound = true;
            handler = new ResponseHandler(callback, this);

            Intent intent = new Intent(packageName + LicenseResult.serviceSuffix)
                    .putExtra("package", context.getPackageName())
                                .setPackage(packageName);
            try {
                ok = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (!ok) {
                new Handler().post(new ErrorDelivery(this, DrmError.IPC_ERROR));
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Detaching stops the timeout and drops the callback so later replies are ignored, and
     * clearing bound lets bind run again.
     */
    public final synchronized void release() {
        if (handler != null) {
            handler.detach();
            handler = null;
        }
        bound = false;
    }

    @Override
    public final synchronized void onServiceConnected(final ComponentName _className, final IBinder service) {


        Message msg = Message.obtain();

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("request")
               .authority("drminfo");

        msg.getData().putParcelable("extra_value", builder.build());
        msg.replyTo = new Messenger(handler);

        try {
            new Messenger(service).send(msg);
        } catch (Exception e) {
            unbind();
            handler.deliverError(DrmError.IPC_ERROR);
        }
    }


    @Override
    public final synchronized void onServiceDisconnected(ComponentName _className) {
        unbind();
    }


}
