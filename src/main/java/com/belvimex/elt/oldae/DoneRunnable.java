/*
 * Posted by the bridge's done callback so that onReady runs on the Handler's thread.
 */
package com.belvimex.elt.oldae;

final class DoneRunnable implements Runnable
{
   final HideBlocksBridge bridge;
   
   DoneRunnable(HideBlocksBridge paramHideBlocksPreviewBridge)
   {
      this.bridge = paramHideBlocksPreviewBridge;
   }
   
   public final void run()
   {
      this.bridge.onReady();
   }
}
