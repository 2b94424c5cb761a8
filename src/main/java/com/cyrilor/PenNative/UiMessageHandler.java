/*
 * Handler bound to one input view. Message code 1111 recomputes the window bounds, and 1114 shows
 * a short toast with arg1 as the recognition time in milliseconds. Every message is also passed to
 * the base Handler.
 */
package com.cyrilor.PenNative;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UiMessageHandler extends Handler {
    
    // input view whose messages are handled here
    private DrawInputViewBase inputView;
    
    UiMessageHandler(DrawInputViewBase view) {
        inputView = view;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1111:
                inputView.calculateWindowBounds();
                break;
            case 1114:
                Toast.makeText(inputView.appContext, ""+msg.arg1+" reco time millisec", Toast.LENGTH_SHORT).show();
            default:
        }
        super.handleMessage(msg);
    }

}
