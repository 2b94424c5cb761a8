/*
 * Declares a callback that receives whether an operation succeeded.
 */
package com.belvimex.elt.oldae;

public interface ResultCallback {

    void onResult(boolean success);

}
