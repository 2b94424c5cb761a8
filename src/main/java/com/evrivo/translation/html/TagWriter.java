/*
 * Writes the opening and closing span tags used around HTML text and tracks which of them are
 * open. A cursor over a token chain (setCurrent, advance, getCurrent) decides whose styleId and
 * flags the tags follow. Style spans carry a class built from the styleId, and cref spans carry a
 * fixed attribute. The pendingClose and spanActive flags only record what was written, because the
 * close methods write their tags whatever the flags say, so callers check the flags first.
 */
package com.evrivo.translation.html;

import com.evrivo.translation.HtmlBuilder;
import com.evrivo.translation.token.Token;

import java.util.HashMap;

class TagWriter {

    protected HtmlBuilder context;
    /**
     * Holds the opening and closing tag for each styleId, built once on first use and keyed by the
     * boxed Integer id.
     */
    private HashMap styleCache = new HashMap(10);
    private boolean suppressed = false;
    /**
     * True between openCref and closeCref; callers may also clear it directly through
     * setPendingClose.
     */
    private boolean pendingClose;
    private boolean spanActive;
    /**
     * Tag written by closeCref; openCref resets it to defaultCloseTag.
     */
    private String closeTag = null;
    private String defaultCloseTag = "";
    private String crefOpenTag = "";
    private Token current;

    public TagWriter(HtmlBuilder context) {
        this.context = context;
        pendingClose = false;
        spanActive = false;
        closeTag = "</span>";
        crefOpenTag = "<span shdd-cref>";
        defaultCloseTag = "</span>";
    }

    void openCref() {
        context.append2(crefOpenTag);
        closeTag = defaultCloseTag;
        setPendingClose(true);
    }


    void closeCref() {
        context.append2(closeTag);
        setPendingClose(false);
    }

    /**
     * Steps to the next token if there is one. At the last token it returns false and leaves the
     * cursor there, so callers can still inspect the final token after a loop.
     */
    final boolean advance() {
        boolean result = false;
        if (this.current.next != null) {
            this.current = this.current.next;
            result = true;
        }
        return result;
    }

    final Token getCurrent() {
        return current;
    }

    final void setCurrent(Token current) {
        this.current = current;
    }

    /**
     * Example: styleId 3 writes <span class="S3">. setCurrent must have been called first.
     */
    final void openStyleSpan() {
        HtmlBuilder lastContext = context;
        Token token = current;
        int id = token.styleId;
        String[] strings = (String[]) styleCache.get(id);
        if (strings == null) {
            final String openTag = "<span class=\"S" + id + "\">";
            final String closeTag = "</span>";
            strings = new String[]{openTag, closeTag};
            styleCache.put(id, strings);
        }
        lastContext.append2(strings[0]);
        setSpanActive(true);
    }

    public void setSpanActive(boolean spanActive) {
        this.spanActive = spanActive;
    }

    public void setPendingClose(boolean needClose) {
        this.pendingClose = needClose;
    }

    /**
     * True when the current token has a leading space and the builder has either no word or a
     * primary one.
     */
    public boolean needsCref() {
        return current.leadingSpace &&
                (context.getWord() == null || context.getWord().isPrimary());
    }

    final void closeStyleSpan() {
        context.append2("</span>");
        setSpanActive(false);
    }

    public boolean isSpanActive() {
        return spanActive;
    }

    public boolean isPendingClose() {
        return pendingClose;
    }
}
