/*
 * Final checked exception extending BaseException that adds nothing of its own.
 */
package com.evrivo.core2;

public final class LoadException extends BaseException {}
