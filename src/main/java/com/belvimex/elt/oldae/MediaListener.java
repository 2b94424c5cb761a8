package com.belvimex.elt.oldae;

/**
 * Defines the media state listener interface.
 */
public interface MediaListener {
    /**
     * Signals that the media state has changed.
     */
    void onMediaChanged();   
}
