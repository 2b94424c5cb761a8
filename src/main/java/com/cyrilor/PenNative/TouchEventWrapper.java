package com.cyrilor.PenNative;

import android.view.MotionEvent;

public class TouchEventWrapper {
		float x = (float) 0.0;
		float y = (float) 0.0;
		private boolean flag = false;
		/** Constructs TouchEventWrapper 
		 * @param ev - motion event to wrap
		 */
		public TouchEventWrapper(MotionEvent ev)
		{
	    	// Copies only the coordinates; the MotionEvent itself is not kept.
	    	x=ev.getX();
	    	y=ev.getY();
		}
	}
