/*
 * Object that setupWebView exposes to page scripts as "Android". Script calls arrive off the main
 * thread, so the methods that touch the UI post a task to a Handler on the main looper. There,
 * BuyAppTask, ShowPopupTask and TranslateTask act on the host controller, while color and log
 * answer directly.
 */
package com.evrivo.translation;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evrivo.core.AppUtils;

public final class JsBridge
{
    private Handler handler;
    final TranslationController host;
    private final String colorValue;

    public JsBridge(TranslationController tranController, Context context)
    {
        host = tranController;
        handler = new Handler(context.getMainLooper());
        int i = AppUtils.getHighlightColor(context);
        // The highlight ARGB value becomes a CSS rgba() string once per bridge. For example,
        // 0xC0FF8000 gives rgba(255,128,0,0.596...), because the alpha byte is reduced by 40
        // before being scaled to 0..1.
        colorValue = (new StringBuilder("rgba(")).append(Integer.toString(0xff & i >>> 16)).append(",").append(Integer.toString(0xff & i >>> 8)).append(",").append(Integer.toString(i & 0xff)).append(",").append(Float.toString((float)((i >>> 24) - 40) / 255F)).append(")").toString();
    }

    @JavascriptInterface
    public final void buyApp()
    {
        handler.post(new BuyAppTask(this));
    }

    @JavascriptInterface
    public final String color()
    {
        return colorValue;
    }

    @JavascriptInterface
    public final void log(String s)
    {
        // Everything a script logs goes to the error level under the "shdd" tag, with a "js: "
        // prefix.
        Log.e("shdd", (new StringBuilder("js: ")).append(s).toString());
    }

    @JavascriptInterface
    public final void showPopup(int i, int j)
    {
        handler.post(new ShowPopupTask(this, i, j));
    }

    @JavascriptInterface
    public final void translate(String s, String s1)
    {
        handler.post(new TranslateTask(this, s, s1));
    }
}
