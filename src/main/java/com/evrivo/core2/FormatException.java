/*
 * Final checked exception extending BaseException, with no added state or behaviour.
 */
package com.evrivo.core2;

public final class FormatException extends BaseException {

}
