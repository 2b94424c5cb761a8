package com.belvimex.elt.oldae;

/**
 * Signals that the promotion (trial) period has begun or ended.
 */
public interface TrialListener {
    /**
     * Called on the main thread at the moment the period starts or ends, while validation runs.
     */
    void onTrialChanged();
}
