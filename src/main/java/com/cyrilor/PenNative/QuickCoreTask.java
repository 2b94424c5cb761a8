package com.cyrilor.PenNative;

import android.util.Log;

import java.util.TimerTask;

/* QuickCore Task, used to call the native quick core */

final class QuickCoreTask extends TimerTask {
    private DrawInputViewBase inputView;
    
    QuickCoreTask(DrawInputViewBase view) {
        inputView = view;
    }
    
    public final void run() {
        // Cancels quickCoreTimer, so crQuickCore runs once per scheduling.
        inputView.quickCoreTimer.cancel();
        
        NativeFunctionsHolder.crQuickCore();
        Log.i("PenReader","quick core fired");
    }
}
