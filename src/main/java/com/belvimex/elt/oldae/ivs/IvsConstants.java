/*
 * Declares a final class that holds no constants, fields or methods.
 */
package com.belvimex.elt.oldae.ivs;

public final class IvsConstants {
}
