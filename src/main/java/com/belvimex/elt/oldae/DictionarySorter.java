/*
 * Orders products by a priority from 3 down to 0, highest first: products with an IVS serial, then
 * available ones, then promos, then the rest. sortByPriority sorts the given list in place with
 * this comparator and returns that same list.
 */
package com.belvimex.elt.oldae;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class DictionarySorter
    implements Comparator
{
    DictionarySorter()
    {
    }

    private static int priorityOf( Product product)
    {
        int priority;
        // Each product gets the first matching rank. For example, a product with no serial that is
        // not available but is a promo gets 1.
        if(PurchaseStatus2.hasIvsSerial(product))
            priority = 3;
        else
        {
            LaunchApplication.getInstance();
            if (PurchaseStatus2.isAvailable(product))
                priority = 2;
            else
            if (product.isPromo())
                priority = 1;
            else
                priority = 0;
        }
        return priority;
    }

    /**
     * Taking the first argument's priority from the second's sorts in descending order. With
     * priorities 0 to 3 the result stays within -3..3, so the subtraction cannot overflow.
     */
    public final int compare( Object o,  Object o1) {
        int priority1 = priorityOf((Product)o1);
        int priority2 = priorityOf((Product)o);
        return priority1 - priority2 ;
    }

    // retries the sort up to three times if it fails
    public final ArrayList sortByPriority(ArrayList arraylist)
    {
        // Counts failed attempts. When Collections.sort throws IllegalArgumentException the sort
        // runs again, for four attempts in all (i goes 0, 1, 2, 3). After the fourth failure the
        // exception is printed and the list is returned in whatever order it is left in.
        int i = 0;
        while(true) {
            try {
                Collections.sort(arraylist, this);
            } catch (IllegalArgumentException illegalargumentexception) {
                illegalargumentexception.printStackTrace();
                if (i < 3) {
                    i++;
                    continue;
                }
            }
            return arraylist;
        }
    }

}
