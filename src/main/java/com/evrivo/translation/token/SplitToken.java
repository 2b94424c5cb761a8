/*
 * Token that can be cut, with a constructor that builds a copy holding only the text from a given
 * index onward.
 */
package com.evrivo.translation.token;

public final class SplitToken extends Token {

    public SplitToken() {
    }

    public SplitToken(int styleId, String text, int kind) {
        super(styleId, text, kind);
    }

    /**
     * Copies the content fields but not next, previous or trailingBreak, so the copy starts
     * unlinked.
     */
    private SplitToken(SplitToken that) {
        this.styleId = that.styleId;
        this.text = that.text;
        this.kind = that.kind;
        this.skipRender = that.skipRender;
        this.leadingSpace = that.leadingSpace;
        this.closed = that.closed;
        this.length = that.length;
        this.level = that.level;
        this.highlighted = that.highlighted;
    }

    /**
     * Example: text "hello" with length 5 cut at index 2 gives "llo" and length 3. The new length
     * comes from the source's length field, and index must lie within the text or substring
     * throws.
     */
    public SplitToken(SplitToken that, int index) {
        this(that);
        this.length = that.length - index;
        this.text = that.text.substring(index);
    }
}
