/*
 * Carries one block-toggle event, the block label and its new state, from the JavaScript thread to
 * the bridge's Handler, where run calls onChanged.
 */
package com.belvimex.elt.oldae;

final class ChangedRunnable implements Runnable
{
   final HideBlocksBridge bridge;
   final String item;
   final boolean checked;
   
   ChangedRunnable(HideBlocksBridge paramHideBlocksPreviewBridge, String paramString, boolean paramBoolean)
   {
      this.bridge = paramHideBlocksPreviewBridge;
      this.item = paramString;
      this.checked = paramBoolean;
   }
   
   public final void run()
   {
      this.bridge.onChanged(this.item, this.checked);
   }
}
