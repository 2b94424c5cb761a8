/*
 * Describes one search by mode, result limit and query, with callbacks for subclasses and a cancel
 * flag any thread may set. SearchExecutor runs the task. TaskProgressListener reaches it through
 * progressCallback and marks it stopped when progress ends.
 */
package com.evrivo.core;

import com.evrivo.search.SearchMode;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Asynchronous search task. 
 */
public abstract class SearchTask {

	public final SearchMode mode;
	public final int maxResults;
	public final String query;
	private AtomicBoolean cancelled;
	/**
	 * Set once by TaskProgressListener when progress reports an end. After that, every progress
	 * call returns false.
	 */
	boolean stopped;

	ProgressCallback progressCallback;
	
	public SearchTask(final SearchMode mode, final int maxResults, final String query){
		this.mode = mode;
		this.maxResults = maxResults;
		this.query = query;
		
		this.cancelled = new AtomicBoolean();
	}
	
	public abstract void onStart();
	
	public abstract void onResult(final int resultCount);
	
	public final void cancel(){
		// compareAndSet makes repeated calls harmless; nothing ever clears the flag again.
		cancelled.compareAndSet(false, true); 
	}

    /**
     * 
     * @return true, если поиск слова был отменен.
     */
	public final boolean isCancelled(){
		return cancelled.get();
	}
}
