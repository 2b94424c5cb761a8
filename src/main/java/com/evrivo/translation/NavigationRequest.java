package com.evrivo.translation;

// a link to an entry: how to go there, its word list, its global index and an anchor in it
public final class NavigationRequest
{
	/**
	 * All fields are final and set only in the constructor; a request never changes.
	 */
	public final NavigationMode mode;
	public final int dictionaryId;
	public final int globalIndex;
	public final String anchor;

	public NavigationRequest(NavigationMode mode, int dictionaryId, int globalIndex, String anchor)
	{
		this.mode = mode;
		this.dictionaryId = dictionaryId;
		this.globalIndex = globalIndex;
		this.anchor = anchor;
	}
}
