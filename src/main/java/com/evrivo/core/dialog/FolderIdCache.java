/*
 * Maps folder paths to resolved row ids so that ItemTable can skip repeated level-by-level
 * queries.
 */
package com.evrivo.core.dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FolderIdCache
{
	private Map entries = new HashMap();
	
	public final void put(List<String> folderName, Integer folderId)
	{
		// Copies the key so later edits to the caller's list cannot change a stored key's hash.
		entries.put(new ArrayList<String>(folderName), folderId);
	}
	
	public final boolean tryGet(List<String> folderName, Integer[] folderId)
	{
		final boolean containsKey = entries.containsKey(folderName);
		// A hit is written into folderId[0].
		if(containsKey) folderId[0] = (Integer)entries.get(folderName);
		return containsKey;
	}
}
