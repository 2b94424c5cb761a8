/*
 * Declares a package-private final class that holds no members.
 */
package com.torvibex.dictionary;

final class ViewConstants {
}
