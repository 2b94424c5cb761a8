/*
 * Applies a resize on the Handler's thread, using the message's what field as the height in pixels
 * and -1 (MATCH_PARENT) as the width of the font-size preview.
 */
package com.belvimex.elt.oldae;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

final class ResizeHandler extends Handler
{
   final ResizeBridge bridge;
   
   ResizeHandler(ResizeBridge paramResizeBridge)
   {
      this.bridge = paramResizeBridge;
   }
   
   public final void handleMessage(Message paramMessage)
   {
      this.bridge.fragment.fontSizePreview.setLayoutParams(new LinearLayout.LayoutParams(-1, paramMessage.what));
   }
}
