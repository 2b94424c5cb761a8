/*
 * Holds one search hit: the word, its translation, an offset and length, a fixed path, a selection
 * flag and an optional badge.
 */
package com.evrivo.core.adapter;

public final class SearchEntry {
    public String word;
	public String translation;
	public int offset;
	public int length;
	public boolean selected;
	public final String path;
	/**
	 * Null until a badge is set.
	 */
	private Integer badge;

    public SearchEntry(String word, int offset, int length, String path) {
		this.word = word;
		this.offset = offset;
		this.length = length;
		this.path = path;
	}
	
	public final Integer getBadge() {
		return badge;
	}

	public final void setBadge(Integer badge) {
		this.badge = badge;
	}
}
