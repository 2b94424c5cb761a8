/*
 * Token without text that holds media fields: source, URL, title, caption, poster, MIME type,
 * codec, language, quality, sizes and playback settings. Volume and repeat start at 0.
 */
package com.evrivo.translation.token;

public final class MediaToken extends Token {

    public String source;
    public String url;
    public String title;
    public String caption;
    public String poster;
    public String mime;
    public String codec;
    public String language;
    public String quality;
    public int volume = 0;
    public int repeat = 0;
    public int mediaWidth;
    public int mediaHeight;
    public boolean autoplay;

    public MediaToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
