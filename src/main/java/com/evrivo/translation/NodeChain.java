/*
 * Doubly linked list of tokens: append links each non-null token after the tail and adds its
 * length to a running size, and clear drops the head and tail.
 */
package com.evrivo.translation;

import com.evrivo.translation.token.Token;

public final class NodeChain
{
	private Token head;
	private Token tail;
	private int   size = 0;

	public final Token append(Token token)
	{
		if(token != null)
		{
			if(this.head == null)
				this.head = token;
			if(this.tail != null)
				this.tail.next = token;
			token.previous = this.tail;
			this.tail = token;
			this.size += token.length;
		}
		return token;
	}

	public final void clear()
	{
		Token token = this.tail;
		while(token != null)
		{
			token = token.previous;
		}
		this.head = this.tail = null;
	}

	public final Token getHead()
	{
		return this.head;
	}

	public final Token getTail()
	{
		return this.tail;
	}
}
