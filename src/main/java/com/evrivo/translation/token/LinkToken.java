/*
 * Token without text that carries a link id, a target, and external and new-window flags.
 */
package com.evrivo.translation.token;

public final class LinkToken extends Token {

    public int linkId;
    public String target;
    public boolean external;
    public boolean newWindow;

    public LinkToken(int styleId, int kind) {
        super(styleId, null, kind);
    }
}
