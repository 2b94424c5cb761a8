/*
 * Runnable that JsBridge.translate posts. It turns text selected in a page into a dict: link and
 * feeds it to TranslationController.handleUrl, so a page lookup takes the same path as a clicked
 * dictionary link. The language comes from the current dictionary's style entry named by the
 * reference string.
 */
package com.evrivo.translation;

import com.evrivo.core.AppUtils;

final class TranslateTask implements Runnable
{
    final JsBridge bridge;
    final String text;
    final String dictRef;

    TranslateTask(JsBridge jsbridge, String s, String s1)
    {
        bridge = jsbridge;
        text = s;
        dictRef = s1;
    }

    @Override
    public final void run()
    {
        JsBridge jsbridge = bridge;
        String s = text;
        String s1 = dictRef;
        // The first character of dictRef is dropped and the rest is the style index, so "s3" reads
        // style 3; a non-numeric remainder throws NumberFormatException. The style's language is
        // byte-reversed and written in decimal.
        String s2 = String.valueOf(AppUtils.reverseByteOrder(((SldStyleInfo)jsbridge.host.host.getCurrentDictionary().getStyleInfo().get(Integer.parseInt(s1.substring(1)))).getLanguage()));
        StringBuffer stringbuffer = new StringBuffer();
        // Strip whitespace and punctuation from the selected text
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            boolean flag;
            // Spaces are removed too, so "to go, now!" becomes "togonow". ASCII punctuation, the
            // listed bullets and apostrophes, and several full-width and CJK symbol ranges are
            // also dropped.
            if(c == ' ' || c == '\n' || c == '\t' || c == '.' || c == ',' || c == '!' || c == '?' || c == ';' || c == ':' || c == '(' || c == ')' || c == '~' || c == '/' || c == '[' || c == ']' || c == '<' || c == '>' || c == '\u00A0' || c == '\u2022' || c == '\u00B7' || c == '\u30FB' || c == '\uFFA0' || c == '\'' || c == '\u2019' || c >= '\u3000' && c <= '\u3020' || c >= '\uFF01' && c <= '\uFF0F' || c >= '\uFF1A' && c <= '\uFF20' || c >= '\uFF3B' && c <= '\uFF40' || c >= '\uFF5B' && c <= '\uFF65' || c >= '\uFFE0' && c <= '\uFFEE')
                flag = true;
            else
                flag = false;
            if(!flag)
                stringbuffer.append(s.charAt(i));
        }

        // The result reads "dict:/<selected index>?lang=<code>#<text>", which handleUrl parses
        // back into the word index, the language and the headword.
        jsbridge.host.handleUrl((new StringBuilder("dict:/")).append(jsbridge.host.host.getCurrentDictionary().getSelectedIndex()).append("?lang=").append(s2).append("#").append(stringbuffer).toString());
    }
}
