/*
 * Final BaseException subtype holding a private integer field initialised to a fixed code.
 */
package com.evrivo.core2;

public final class DictionaryException extends BaseException {

    private int errorCode = 0x00000204;
}
