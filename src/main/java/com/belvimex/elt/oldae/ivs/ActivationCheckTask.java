/*
 * Fetches the product-to-serial map off the UI thread, then applies it on the UI thread.
 * onPostExecute releases the manager's checker slot and, unless the owner was cancelled, updates
 * stored serials and notifies listeners of removed products.
 */
package com.belvimex.elt.oldae.ivs;

import android.content.Context;
import android.os.AsyncTask;

import java.util.LinkedList;
import java.util.Map;

final class ActivationCheckTask extends AsyncTask {
	final ActivationChecker owner;
	
	ActivationCheckTask(ActivationChecker owner){
		this.owner = owner;
	}
	
	private Map doInit() {
        Map g = null;
        try{
        	// Pauses up to 789 ms on this task's own monitor; an interrupt, such as from
        	// cancel(true), ends the wait early and is ignored.
        	synchronized(this){ wait(789); }
        }catch(InterruptedException ioe){}
        
        try {
            g = ActivationManager.getActivatedSerials(owner.context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return g;
    }

	protected final Object doInBackground(Object[] params) {
		return doInit();
	}

	protected final void onPostExecute(Object result) {
		final Map map = (Map) result;
		final ActivationManager m = ActivationManager.getInstance();
		if (m.checker == owner){
			m.checker = null;
		} 
		if (!owner.cancelled) {
			final LinkedList uninstall = new LinkedList();
			if(map != null){
				final Context context = owner.context;
				// The install list starts empty, so every mapped product counts as newly activated
				// and changed is true whenever map is non-empty.
				boolean changed = ActivationManager.updateSerials(map, new LinkedList(), uninstall);
				if(changed){
					ActivationManager.notifyListeners(uninstall);
				}
			}
		}
		
	} 
}
