/*
 * Declares an empty final class; it carries no members at all.
 */
package com.application.PenReaderInApp;

public final class R$layout {
}
