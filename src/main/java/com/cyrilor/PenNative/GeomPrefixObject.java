/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyrilor.PenNative;

public class GeomPrefixObject {
}
