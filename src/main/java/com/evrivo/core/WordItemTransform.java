/*
 * Declares one method that turns a WordItem into a WordItem.
 */
package com.evrivo.core;

public interface WordItemTransform {
    public WordItem transform(final WordItem wordItem);
}
