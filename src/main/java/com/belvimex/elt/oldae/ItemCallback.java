/*
 * A single-method callback that receives one Product; it can be the target of a lambda.
 */
package com.belvimex.elt.oldae;

public interface ItemCallback {
    void accept(Product product2);
}
