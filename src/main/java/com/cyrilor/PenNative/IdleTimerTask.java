package com.cyrilor.PenNative;

import android.os.SystemClock;

import java.util.TimerTask;

/* IdleTimer Task, used to process timer events */

final class IdleTimerTask extends TimerTask {
    private DrawInputViewBase inputView;
    
    public IdleTimerTask(DrawInputViewBase view) {
        inputView = view;
    }
    
    /**
     * Cancels the idle timer first, so no further task runs on it once this event is handled.
     */
    public final void run() {
        inputView.idleTimer.cancel();
        long sy=SystemClock.elapsedRealtime();
        // if move or draw is being processed here we skip the timer event
        boolean preventtrigger = false;
        // The moving/drawing check and the flag update happen together under stateLock.
        synchronized(inputView.stateLock) {
        
        if (inputView.moving || inputView.drawing) {
            
            //moving or drawing
            preventtrigger = true;
        }
        else
        {
            inputView.timerEventProcessing = true;
        }
        } //synch block
        if (preventtrigger)
        {
            inputView.timerEventProcessing = false;
        }
        else
        {
            //Fire timer event here, it is coming after some idle interval
            inputView.timerEventProcessing = false;
            inputView.timerPending = false;
            // Reached only when no move or draw was in progress; timerPending is cleared before
            // the callback.
            inputView.onIdleTimeout();
            inputView.postInvalidate(); //redraw picture
        }
    }
}
