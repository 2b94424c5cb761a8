/*
 * Runnable that opens a mail composer through AppUtils.sendMail. It passes the stored action and
 * data strings plus the support mail body built for the engine's activity.
 */
package com.evrivo.translation;

import android.content.ActivityNotFoundException;

import com.evrivo.core.AppUtils;

final class ExternalActionTask implements Runnable
{
    final ShddJSEngine engine;
    final String action;
    final String data;

    ExternalActionTask(ShddJSEngine engine, String s, String s1)
    {
        this.engine = engine;
        action = s;
        data = s1;
    }

    @Override
    public final void run()
    {
        try {
            // If no app can handle the mail intent, the ActivityNotFoundException is swallowed and
            // nothing is shown.
            AppUtils.sendMail(engine.activity, action, data, AppUtils.getSupportMailBody(engine.activity));
        } catch (ActivityNotFoundException activitynotfoundexception) {
        }
    }
}
