/*
 * Token that keeps its text and adds an order number, a group, tokenText and a close flag, along
 * with a debug string listing them.
 */
package com.evrivo.translation.token;

public final class OrderToken extends Token {
    public int order;
    public String group;
    public String tokenText;
    public boolean closeFlag;

    public OrderToken(int styleId, String text, int kind) {
        super(styleId, text, kind);
    }

    @Override
    public final String toString() {
        // Example output: "order = 2, group = g,tokenText = t, closeFlag = false"; the token's own
        // text is left out.
        StringBuilder builder = new StringBuilder();
        builder.append("order = " + order).append(", group = " + group)
                .append(",tokenText = " + tokenText)
                .append(", closeFlag = " + closeFlag);
        return builder.toString();
    }
}
