/*
 * Reports an int progress value and answers with a boolean. TaskProgressListener answers false
 * once its task has stopped.
 */
package com.evrivo.core;

public interface ProgressCallback {
    boolean onProgress(int progress);
}
