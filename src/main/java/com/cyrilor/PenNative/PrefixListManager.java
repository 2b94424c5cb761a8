/*
 * Adapts word and prefix lookups, given as char arrays, onto an IPenreaderInput listener; a
 * nonzero lukmode becomes true. setListener must run before any lookup.
 */
package com.cyrilor.PenNative;

public class PrefixListManager {

	private IPenreaderInput listener;
	public PrefixListManager()
	{
	}

	public int checkWordExistanse(char[] word)
	{
		String string_word = new String(word);
		return listener.hasWord(string_word);
	}

	public int checkWordsStartingWith(char[] prefix, short lukmode)
	{
		String string_word = new String(prefix);
		return listener.hasWordsStartingWith(string_word, lukmode==0?false:true);
	}

	public void informWordBegsEnd()
	{
		listener.informListBegsEnd();
	}

	public void setListener(IPenreaderInput listener) {
		this.listener = listener;
	}

	
}
