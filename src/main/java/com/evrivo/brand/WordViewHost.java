package com.evrivo.brand;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.List;

/**
 * Receives the topics and words that a brand preloads (e.g. into the favourites).
 */
public interface WordViewHost {
    /** @return <code>true</code> if the preload still has to run; the host is then ready to take items */
    boolean isBusy();

    /** Ends the preload; <code>true</code> if it succeeded. */
    void setBusy(boolean success);

    /**
     * Order of a preload: check isBusy() first, then call addFolder and addItemTo, then call
     * setBusy with the outcome to end it.
     */
    Context getContext();

    Dictionary getDictionary();

    /** Adds the folder with the given name under the path. */
    boolean addFolder(String name, List<String> path);

    /** Adds the word to the folder of the path. */
    boolean addItemTo(WordItem item, List<String> path);
}
