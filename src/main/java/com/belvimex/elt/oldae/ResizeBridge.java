/*
 * Receives the page height from JavaScript through onresize, scales it by the display density into
 * pixels and sends it as the message code to ResizeHandler, which resizes the preview.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

final class ResizeBridge extends ResizeInterface
{
   final SettingsAppearanceFragment fragment;
   final Context context;
   private float density;
   private Handler handler = new ResizeHandler(this);
   
   ResizeBridge(SettingsAppearanceFragment paramTranslationPreferencesWrapper, Context paramContext)
   {
      super((byte) 0);
      this.fragment = paramTranslationPreferencesWrapper;
      this.context = paramContext;
      this.density = this.context.getResources().getDisplayMetrics().density;
   }
   
   @Override
   @JavascriptInterface
   public final void onresize(int paramInt)
   {
      // Rounded up to whole pixels, e.g. 100 at density 1.5 gives 150 and 101 gives 152, from
      // 151.5.
      this.handler.sendEmptyMessage((int)Math.ceil(this.density * paramInt));
   }
}
