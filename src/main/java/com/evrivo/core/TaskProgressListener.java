/*
 * Receives engine progress for one task and decides whether the search continues. Normal values
 * return true, and -1 also posts a TaskCancellationNotifier. The value -2 or -3, or a cancelled
 * task, marks the task stopped, posts a single TaskCompletionNotifier and returns false. Every
 * later call also returns false.
 */
package com.evrivo.core;

final class TaskProgressListener implements ProgressCallback {

	final SearchExecutor worker;
	SearchTask task;

	TaskProgressListener(final SearchExecutor worker, final SearchTask task){
		this.worker = worker;
		this.task = task;
	}
	
	@Override
	public final boolean onProgress(final int progress) {
		if(!task.stopped){
			if(-2 != progress && -3 != progress && !task.isCancelled()){
				if(-1 == progress){
					worker.mainHandler.post(new TaskCancellationNotifier(TaskProgressListener.this));
				}
				return true;
			}
			task.stopped = true;
			worker.mainHandler.post(new TaskCompletionNotifier(TaskProgressListener.this));
		}
		return false;
	}
}
