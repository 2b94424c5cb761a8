/*
 * Catalog filters, each with a string key; fromKey maps a key back to its constant.
 */
package com.belvimex.elt.oldae;

public enum FilterType {
    ALL("all"),
    VERBTABELLEN("verb"),
    BUYED("buyed"),
    NEWED("new"),
    BESTSELLERED("bestsellers"),
    DISCOUNTED("discount");
    public final String key;


    FilterType(String s)
    {
        key = s;
    }

     /**
      * Linear search over values(). An unknown or null key gives ALL, since key.equals(null) is
      * false.
      */
     static FilterType fromKey( String s)
    {
        FilterType filtertypes[];
        FilterType  filtertype;
        int j;
        filtertypes = values();
        j = filtertypes.length;
        for(int i = 0; i < j; i++) {
            FilterType filtertype1 = filtertypes[i];
            if (filtertype1.key.equals(s))
                return filtertype1;
        }
        filtertype = ALL;
        return filtertype;
    }


}
