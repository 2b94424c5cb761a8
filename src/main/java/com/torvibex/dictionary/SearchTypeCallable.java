/*
 * Finds the first choice whose type equals the fragment's current search mode, or null when none
 * matches; call() returns the same result.
 */
package com.torvibex.dictionary;

import java.util.Iterator;
import java.util.concurrent.Callable;

final class SearchTypeCallable implements Callable {
	final FullTextSearchClickListener parent;
	
	SearchTypeCallable(FullTextSearchClickListener parent2) {
		this.parent = parent2;
	}
	
	public final TramItem findSelectedItem() {
		TramItem selectedItem = null;
		Iterator iterator = parent.choices.iterator();
		while (iterator.hasNext()) {
			TramItem item = (TramItem)iterator.next();
			// Compared by reference, which works because SearchMode is an enum.
			if (item.type == parent.fragment.searchMode) {
				selectedItem = item;
				break;
			}
		}
		return selectedItem;
	}
	
	@Override
	public final Object call() {
		return findSelectedItem();
	}
}
