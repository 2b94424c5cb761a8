/*
 * Empty class; an array of it is passed to crRecognize.
 */
package com.cyrilor.PenNative;

public class recognizeInPositionsResult {
}
