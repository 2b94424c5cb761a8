/*
 * Base for renderers that produce text, with a helper that turns each backslash-percent escape
 * followed by two hex digits into the character with that code.
 */
package com.evrivo.translation.render;

import android.text.TextUtils;

public abstract class Renderer {

    public abstract String toText();

    /**
     * Example: "a\%20b" becomes "a b". After a replacement the search resumes one past the
     * inserted character, so that character is never read as the start of another escape. Fewer
     * than two characters after a marker make substring throw. Empty or null input is returned
     * unchanged.
     */
    public static String unescapePercent(String data) {
        if (!TextUtils.isEmpty(data)) {
            StringBuffer sb = new StringBuffer(data);
            for (int i = sb.indexOf("\\%"); i != -1; i++, i = sb.indexOf("\\%", i)) {
                String percentCode = sb.substring(i + 2, i + 4);
                final int code = Integer.parseInt(percentCode, 16); // TODO handle NFE!
                sb.delete(i, i + 4);
                sb.insert(i, (char) code);
            }
            data = sb.toString();
        }
        return data;
    }
    public abstract void finish();
}
