package com.evrivo.core.remote;

import com.evrivo.core.WordItem;

import java.io.Serializable;

/**
 * Serializable state of a word entry; the word item itself is not serialized.
 */
final class RemoteWordState implements Serializable {
    int position;
    /**
     * Transient, so it comes back null after deserialization.
     */
    transient WordItem wordItem = null;
    String text = null;
    boolean flagged = false;
    String label = null;
}
