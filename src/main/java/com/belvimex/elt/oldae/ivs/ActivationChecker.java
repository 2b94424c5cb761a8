/*
 * Holds the context and cancellation flag for one activation check; start launches an
 * ActivationCheckTask that reads both back from it.
 */
package com.belvimex.elt.oldae.ivs;

import android.content.Context;
import android.os.AsyncTask;

import com.belvimex.elt.oldae.AppHelper;
import com.torvibex.component.ivs.IvsClientResources;

final class ActivationChecker {
	public boolean cancelled;
	private IvsClientResources resources;
	private AsyncTask task;
	final Context context;
	
	public ActivationChecker(Context context){
		this.context = context;
		resources = new IvsClientConfig(context);
	}

	/**
	 * Starts the asynchronous check
	 */
	public final void start() {
        task = new ActivationCheckTask(this);
    	AppHelper.executeTask(task, new Void[0]);
	}
	

	protected final void cancelTask() {
		// task is only set by start, so start must run before cancelTask.
		if(task.getStatus() != AsyncTask.Status.FINISHED){
			task.cancel(true);
		}
	}
	
}
