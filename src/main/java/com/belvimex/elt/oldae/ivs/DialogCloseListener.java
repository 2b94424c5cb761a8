/*
 * Callback a ResultDialog calls when it is cancelled or dismissed.
 */
package com.belvimex.elt.oldae.ivs;

interface DialogCloseListener {
	void onClosed();
}
