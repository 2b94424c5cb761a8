/*
 * Callback that receives the list of Product items once it is ready.
 */
package com.belvimex.elt.oldae;

import java.util.LinkedList;

public abstract interface ListCallback
{
   public abstract void onListReady(LinkedList<Product> productItems);
}
