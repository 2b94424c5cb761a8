/*
 * Holds the options and items for a search. It defaults to similar and anagram allowed, exact-only
 * off, mode UNDEFINED and an empty item list. The copy constructor gives the copy its own
 * ArrayList of the same items, so adding or removing items on one side leaves the other unchanged.
 * The items themselves are shared.
 */
package com.evrivo.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SearchSettings2 implements Serializable {

	private boolean similarAllowed=true;
	private boolean anagramAllowed=true;
	private boolean exactOnly=false;
	
	private SearchMode mode=SearchMode.UNDEFINED;
	
	private List items=new ArrayList();

	public SearchSettings2() {
	
	}
	
	/*
	 * 
	 * Copies base search settings
	 */
	public SearchSettings2(SearchSettings2 base){
		this.similarAllowed = base.similarAllowed;
		this.exactOnly= base.exactOnly;
		this.anagramAllowed= base.anagramAllowed;
		this.mode = base.mode;
		// A null list stays null in the copy.
		this.items = base.items == null ? null : new ArrayList(base.items);
	}
	
	public final SearchMode getMode(){
		return mode;
	}
	
	public final void setMode(SearchMode mode){
		this.mode=mode;
	}
	
	/**
	 * Stores the given list itself, not a copy, so later changes made by the caller show up here.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	public final void setExactOnly(boolean exactOnly) {
		this.exactOnly = exactOnly;
	}

	public final void setSimilarAllowed(boolean similarAllowed) {
		this.similarAllowed = similarAllowed;
	}
	
	public final boolean getExactOnly() {
		return exactOnly;
	}

	public final void setAnagramAllowed(boolean anagramAllowed) {
		this.anagramAllowed = anagramAllowed;
	}
	
	public final boolean getSimilarAllowed() {
		return similarAllowed;
	}

	public final boolean getAnagramAllowed() {
		return anagramAllowed;
	}
		
	public final List getItems(){
		return items;
	}
	
}
