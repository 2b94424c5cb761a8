/*
 * Declares a public final class that holds no members.
 */
package com.torvibex.dictionary;

public final class Constants {
}
