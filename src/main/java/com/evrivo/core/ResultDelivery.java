/*
 * Delivers a search's result count on the Handler's thread. It calls onResult only if the task was
 * not cancelled in the meantime.
 */
package com.evrivo.core;

final class ResultDelivery implements Runnable {

	final SearchExecutor  worker;
	final SearchTask task;
	
	final int resultCount;
	ResultDelivery(final SearchExecutor worker, final SearchTask task, int resultCount) {
		this.worker = worker;
		this.task = task;
		
		this.resultCount =  resultCount;
	}

	@Override
	public final void run() {
		if(!task.isCancelled()){
			task.onResult(resultCount);
		}
	}
}
