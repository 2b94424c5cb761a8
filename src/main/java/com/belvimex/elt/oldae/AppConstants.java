/*
 * Declares a final class that has no fields or methods of its own.
 */
package com.belvimex.elt.oldae;

public final class AppConstants {
}
