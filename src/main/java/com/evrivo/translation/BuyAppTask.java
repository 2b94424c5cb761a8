/*
 * Runnable that JsBridge.buyApp posts to the main thread. It starts the purchase flow for the
 * product that LaunchApplication.getProduct returns, in the host controller's activity.
 */
package com.evrivo.translation;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppUtils;

final class BuyAppTask implements Runnable
{
    final JsBridge bridge;

    BuyAppTask(JsBridge jsbridge)
    {
        bridge = jsbridge;
    }

    @Override
    public final void run()
    {
        AppUtils.buyProduct(bridge.host.activity, LaunchApplication.getProduct());
    }
}
