/*
 * Holds a position index and an append-only list of order tokens, with room for three before
 * growing.
 */
package com.evrivo.translation;

import java.util.ArrayList;
import java.util.List;

import com.evrivo.translation.token.OrderToken;

public final class ItemList
{
	private int        index;
	private List items = new ArrayList(3);

	public final int getIndex()
	{
		return this.index;
	}

	public final void setIndex(int index)
	{
		this.index = index;
	}

	public final void add(OrderToken item)
	{
		this.items.add(item);
	}

}
