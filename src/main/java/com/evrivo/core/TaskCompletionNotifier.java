/*
 * Runs on the main thread once a search has stopped. It calls onStart on the finished task unless
 * that task was cancelled, then frees the executor's current slot and submits any pending task
 * that is still live.
 */
package com.evrivo.core;

final class TaskCompletionNotifier implements Runnable {
    final TaskProgressListener listener;

	TaskCompletionNotifier(final TaskProgressListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		if(!listener.task.isCancelled()){
			listener.task.onStart();
		}
		
		listener.worker.currentTask = null;
		if(null == listener.worker.currentTask && null != listener.worker.pendingTask){
			if(!listener.worker.pendingTask.isCancelled()){
				listener.worker.currentTask = listener.worker.pendingTask;
				listener.worker.submit();
			}
			
			// The pending slot is emptied either way, so a cancelled pending task is simply
			// dropped.
			listener.worker.pendingTask = null;
		}
	}
}
