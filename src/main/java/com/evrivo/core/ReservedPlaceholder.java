/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrivo.core;

public final class ReservedPlaceholder {
}
