/*
 * Orders serials by end date, latest first, and treats a missing end as Long.MAX_VALUE so
 * open-ended serials lead; for example, ends 100 and 200 sort as 200, 100.
 */
package com.belvimex.elt.oldae.ivs;

import com.torvibex.component.ivs.model.IvsActivatedSerial;

import java.util.Comparator;

final class EndDateComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
    	final IvsActivatedSerial a = (IvsActivatedSerial)o1;
    	final IvsActivatedSerial b = (IvsActivatedSerial)o2; 
    	final Long d1 = (b.getEndDate()==null ? Long.MAX_VALUE : b.getEndDate());
    	final Long d2 = (a.getEndDate()==null ? Long.MAX_VALUE : a.getEndDate());
    	return d1.compareTo(d2);
    };
}
