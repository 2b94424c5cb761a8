/*
 * Token without text that holds image fields: source, alt text, visibility, width, height and
 * scale.
 */
package com.evrivo.translation.token;

public final class ImageToken extends Token {

    public String src;
    public String alt;
    public boolean visible;
    public int width;
    public int height;
    public int scale;

    public ImageToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
