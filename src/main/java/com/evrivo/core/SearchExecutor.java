/*
 * Runs one search at a time on a single background thread and posts results through a Handler
 * created on the constructing thread. schedule either starts a task at once, or cancels the
 * running one and parks the new task in pendingTask. TaskCompletionNotifier later clears
 * currentTask and submits the parked task. run installs the task's listener as the engine's search
 * callback for the length of the search.
 */
package com.evrivo.core;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class SearchExecutor implements Runnable{

    private final Dictionary dictionary;
	final Handler mainHandler;

	final ExecutorService executor;

	/**
	 * currentTask is the task in flight. pendingTask holds at most one waiting task, and a newer
	 * schedule call replaces it.
	 */
	SearchTask currentTask;
	SearchTask pendingTask;
	
	SearchExecutor(final Dictionary dictionary){
		this.dictionary = dictionary;
		
		this.mainHandler = new Handler();
		this.executor = Executors.newSingleThreadExecutor();
	}
	/**
	 * Requires currentTask to be set. It attaches a fresh listener to that task and queues run,
	 * doing nothing once the executor is shut down.
	 */
	final void submit(){
		((SearchTask)currentTask).progressCallback = new TaskProgressListener(this, currentTask);
		
		if(!executor.isShutdown()){
			executor.execute(SearchExecutor.this);
		}
	}

	/**
	 * Cancels both tasks, then blocks, polling every 50 ms, until the executor has stopped.
	 */
	static void shutdown(final SearchExecutor worker){
		if(null != worker.currentTask){
			worker.currentTask.cancel();
		}
		if(null != worker.pendingTask){
			worker.pendingTask.cancel();
		}
		if(null != worker.executor){
			try{
				worker.executor.shutdown();
				// Wait until the running search has finished
				while(!worker.executor.awaitTermination(50L, TimeUnit.MILLISECONDS)){}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	// Starts the task at once, or cancels the running one and keeps the task until it stops
	static void schedule(final SearchExecutor worker, final SearchTask task){
		if(null != task && !task.isCancelled()){
			if(null == worker.currentTask){
				worker.currentTask = task;
				worker.pendingTask = null;
				worker.submit();
			}
			else{
				worker.currentTask.cancel();
				worker.pendingTask = task;
			}
		}
	}
	
	@Override
	public final void run() {
		if(null != currentTask && !currentTask.isCancelled()){
			try{
				dictionary.engine.nativeEngine.searchCallback = (ProgressCallback) currentTask.progressCallback;
				final SearchTask task = currentTask;
				
				// Search state is reset before every task.
				dictionary.resetSearch();
				dictionary.selectWord(currentTask.maxResults);

				int result = 0;
				switch(currentTask.mode){
				case WILDCARD:
					result = dictionary.searchWildcard(currentTask.maxResults, currentTask.query);
					break;
				case SIMILAR:
					result = dictionary.doFuzzySearch(currentTask.query);
					break;
				case ANAGRAM:
					result = dictionary.doAnagramSearch(currentTask.query);
					break;
				default:
					// Any other mode throws; finally still clears the callback.
					throw new IllegalArgumentException();
				}
				
				// A zero count posts nothing, so onResult is only reached for non-zero counts.
				if(0 != result){
					mainHandler.post(new ResultDelivery(SearchExecutor.this, task, result));
				}
			}
			finally{
				// Cleared even when the search throws, so later engine progress no longer reaches
				// this task's listener.
				dictionary.engine.nativeEngine.searchCallback = null;
			}
		}
	}
}
