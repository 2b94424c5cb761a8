/*
 * Receives a clicked menu entry as an FCMenuItem.
 */
package com.belvimex.elt.oldae.flashcard.ui;

interface SelectionModeCallback {
	public void onMenuItemClick(FCMenuItem item);
}
