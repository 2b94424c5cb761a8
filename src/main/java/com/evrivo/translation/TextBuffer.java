/*
 * Contract for an appendable text buffer that supports in-place span and key replacement;
 * replaceBetween returns a ReplaceResult code.
 */
package com.evrivo.translation;

import java.util.Map;

public interface TextBuffer
{

    public abstract CharSequence getText();

    public abstract void append(Object obj);

    public abstract void replaceKeys(Map map, String s);

    public abstract int replaceBetween(String s, String s1, String s2);
}
