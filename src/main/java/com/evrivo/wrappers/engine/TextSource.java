/*
 * A lookup of text by a type and an id.
 */
package com.evrivo.wrappers.engine;

public interface TextSource {
	public String getText(int type, int id);
}
