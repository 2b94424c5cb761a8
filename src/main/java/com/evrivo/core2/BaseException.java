package com.evrivo.core2;

/**
 * Base class for the exceptions of this library.
 */
public class BaseException extends Exception {

}
