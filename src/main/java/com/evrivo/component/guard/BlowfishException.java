/*
 * Checked exception whose only content is the message handed to Exception.
 */
package com.evrivo.component.guard;

public class BlowfishException extends Exception {
    public BlowfishException( String msg )  { super( msg ); }
}
