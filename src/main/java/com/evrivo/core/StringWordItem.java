/*
 * Wraps a plain headword string as a WordItem that only this package can construct.
 */
package com.evrivo.core;

public final class StringWordItem extends WordItem {
	
	StringWordItem(String hw){
		setHeadword(hw);
	}
}
