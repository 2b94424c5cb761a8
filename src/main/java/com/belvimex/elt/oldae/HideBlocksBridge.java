/*
 * Base JavaScript bridge for the hide-blocks pages: the page calls changed and done, and each call
 * is reposted through the Handler so onChanged and onReady run on that Handler's thread.
 */
package com.belvimex.elt.oldae;

import android.os.Handler;
import android.webkit.JavascriptInterface;

abstract class HideBlocksBridge
{
   /**
    * Bound to the Looper of the constructing thread, so the bridge must be created on a thread
    * that has one.
    */
   private Handler handler = new Handler();
   
   @JavascriptInterface
   public void changed(String item, boolean checked)
   {
      this.handler.post(new ChangedRunnable(this, item, checked));
   }
   
   protected void onChanged(String item, boolean checked)
   {
   }
   
   @JavascriptInterface
   public void done()
   {
      this.handler.post(new DoneRunnable(this));
   }
   
   protected abstract void onReady();
}
