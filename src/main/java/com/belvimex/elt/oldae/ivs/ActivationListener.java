/*
 * Callback contract ActivationManager uses to report removed products and poll for changes.
 */
package com.belvimex.elt.oldae.ivs;

import java.util.LinkedList;

public interface ActivationListener {
	
	public void onSerialsUpdated(LinkedList uninstall);
	public boolean hasChanged();
	
}
