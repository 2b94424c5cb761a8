/*
 * A StringBuilder-backed TextBuffer for building page text. Callers append pieces, rewrite them in
 * place by swapping a marked span or substituting keys, and read the result through getText.
 */
package com.evrivo.translation;

import java.util.Map;
import java.util.Set;

public final class DefaultTextBuffer
    implements TextBuffer
{
    private StringBuilder buffer;

    public DefaultTextBuffer()
    {
        // 60000 is only the starting capacity; the builder grows past it when needed.
        buffer = new StringBuilder(60000);
    }

    // Replaces the text from the start marker through the end marker
    @Override
    public final int replaceBetween(String s, String s1, String s2)
    {
        int i;
        int j;
        // The end marker is searched only after the whole start marker. For example, buffer
        // "a<x>b</x>c" with "<x>", "</x>" and "Z" finds 1 and 5, and replace(1, 9) leaves "aZc"
        // with both markers gone.
        i = buffer.indexOf(s);
        if(i < 0)
        {
            j = ReplaceResult.START_NOT_FOUND;
        } else
        {
            j = buffer.indexOf(s1, s.length() + i);
            if(j < 0)
            {
                j = ReplaceResult.END_NOT_FOUND;
            } else
            {
                buffer.replace(i, j + s1.length(), s2);
                j = ReplaceResult.REPLACED;
            }
        }
        return j;
    }

    @Override
    public final CharSequence getText()
    {
        // Returns the live builder, not a snapshot, so later appends and replacements show through
        // the returned sequence.
        return buffer;
    }

    @Override
    public final void append(Object obj)
    {
        buffer.append(obj);
    }

    // Replaces the first occurrence of each key after the optional marker
    @Override
    public final void replaceKeys(Map map, String s)
    {
        int i = 0;
        // With a null marker the search covers the whole buffer; a marker that is absent leaves
        // the buffer untouched.
        if(s != null)
        {
            i = buffer.indexOf(s);
            if(i < 0)
                return;
            i += s.length();
        }
        for(String s1 : (Set<String>)map.keySet())
        {
            String s2 = (String)map.get(s1);
            // Every key is searched from the same fixed start, in the map's iteration order, so
            // text inserted for an earlier key can be matched by a later one.
            int j = buffer.indexOf(s1, i);
            if(j >= 0)
                buffer.replace(j, s1.length() + j, s2);
        }
    }
}
