/*
 * Runnable that shows a toast with the application's package name in the engine's activity.
 */
package com.evrivo.translation;

import com.evrivo.core.AppUtils;

final class PackageLaunchTask implements Runnable
{
    final ShddJSEngine engine;

    PackageLaunchTask(ShddJSEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public final void run()
    {
        AppUtils.showToast(engine.activity, engine.activity.getPackageName());
    }
}
