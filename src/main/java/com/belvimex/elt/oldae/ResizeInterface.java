/*
 * Abstract JavaScript-callable contract with a single onresize method; subclasses build it through
 * the package-visible byte constructor.
 */
package com.belvimex.elt.oldae;

import android.webkit.JavascriptInterface;

abstract class ResizeInterface
{
   private ResizeInterface()
   {
   }
   
   ResizeInterface(byte paramByte)
   {
      this();
   }
   
   @JavascriptInterface
   public abstract void onresize(int paramInt);
}
