package com.evrivo.translation.token;

import android.text.TextUtils;

/**
 * A chain node linked through next and previous. Its length is fixed when it is constructed.
 */
public abstract class Token {

    public int styleId;
    public String text;
    public int kind;
    public boolean skipRender;
    public boolean leadingSpace;
    public boolean closed;
    public int length;
    public int level;
    public boolean highlighted;
    public boolean trailingBreak;
    public Token next;
    public Token previous;

    /**
     * Leaves every field at its default. Subclass copies fill them in themselves.
     */
    public Token() {
    }

    public Token(int styleId, String text, int kind) {
        this.styleId = styleId;
        this.text = text;
        this.kind = kind;

        // The length is 0 for null or empty text, and otherwise the text length. It is not updated
        // when text changes later.
        length = TextUtils.isEmpty(text) ? 0 : text.length();
    }

    /**
     * Compares given token with this one.
     * Comparison is based on
     * style id,
     * kind,
     * closed flag,
     * leadingSpace flag.
     * @param other token to be compared with
     * @return true if given token has equal properties to this one
     */
    public final boolean matches(Token other) {
        return kind == other.kind
                && styleId == other.styleId
                && closed == other.closed
                && leadingSpace == other.leadingSpace;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        if (text != null) {
            text.hashCode();
        }
        hash += styleId + (skipRender ? 1 : 0) + (leadingSpace ? 1 : 0);

        return super.hashCode();
    }
}
