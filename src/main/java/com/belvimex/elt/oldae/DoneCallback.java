/*
 * Declares a no-argument callback that signals some work is done.
 */
package com.belvimex.elt.oldae;

public interface DoneCallback {

	void onDone();

}
