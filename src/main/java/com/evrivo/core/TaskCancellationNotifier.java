/*
 * TaskProgressListener posts this to the main Handler when a search reports progress -1. When run,
 * it checks the task's cancel flag.
 */
package com.evrivo.core;

final class TaskCancellationNotifier implements Runnable {

    private final TaskProgressListener  listener;

    TaskCancellationNotifier(final TaskProgressListener listener){
        this.listener = listener;
    }

    @Override
    public final void run() {
        if(!listener.task.isCancelled()){
            final SearchTask task = listener.task;
        }
    }
}
