/*
 * Called by BillingTask once fetched prices are saved after an uncancelled, error-free query.
 */
package com.belvimex.elt.oldae;

public interface BillingListener {
    public void onBillingStopped();
}
