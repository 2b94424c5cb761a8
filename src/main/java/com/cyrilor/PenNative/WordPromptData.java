/*
 * Five initially empty word variants plus x1, y1, x2 and y2, filled by crGetPromptWords.
 */
package com.cyrilor.PenNative;

public class WordPromptData {
	  public char[][] word_vars = new char[5][0];
	  public int y2=0;
	  public int y1=0;
	  public int x2=0;
	  public int x1=0;
}
