/*
 * Turns a token chain into HTML text in an HtmlBuilder, splitting TEXT tokens into style spans and
 * cref spans at word boundaries and handing other tokens to an HtmlRenderer. run walks the chain
 * with a HighlightTagWriter, whose pendingClose and spanActive flags record which span tags are
 * still open. Every path closes those tags before a non-text token is flushed, so renderer output
 * never lands inside them. Angle brackets and line breaks in text become entities and br tags.
 */
package com.evrivo.translation.html;

import android.text.TextUtils;

import com.evrivo.translation.HtmlBuilder;
import com.evrivo.translation.NodeChain;
import com.evrivo.translation.token.BlockType;
import com.evrivo.translation.token.Token;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.util.List;

public final class HtmlWriter extends TokenWriter {

    private HtmlRenderer emitter;
    private HtmlBuilder context;
    /**
     * Stays false until writeList runs; while false, run writes every TEXT token itself.
     */
    private boolean started;

    public HtmlWriter(HtmlBuilder context, NodeChain chain) {
        super(chain);

        this.context = context;
        emitter = new HtmlRenderer(context, chain);
    }

    @Override
    public final void open() {
    }

    @Override
    public final void writeList(List list) {
        started = true;
        emitter.prepareTokens();
        emitter.renderNodes(list);
    }

    @Override
    public final void run() {
        Token head = chain.getHead();
        // The chain must have a head token: the writer starts there, and each loop reads the
        // current kind before it advances.
        TagWriter writer = new HighlightTagWriter(context);
        writer.setCurrent(head);
        // Morphology article lists skip word splitting: each TEXT token becomes one escaped style
        // span, with no cref tags.
        if (context.getWord().getListType() == JNIEngine$eWordListType.MORPHOLOGY_ARTICLES) {
            do {
                switch (writer.getCurrent().kind) {
                    case BlockType.TEXT: {
                        writer.openStyleSpan();
                        String data = writer.getCurrent().text;
                        escapeAndEmit(data, 0, data.length());
                        writer.closeStyleSpan();
                        break;
                    }
                    default:
                        flushNode(writer);
                        break;
                }
            } while (writer.advance());
        } else {
            do {
                switch (writer.getCurrent().kind) {
                    case BlockType.TEXT:
                        Token current = writer.getCurrent();
                        // Before writeList has run, every TEXT token takes this branch; afterwards
                        // only tokens with skipRender or trailingBreak do.
                        if (!started || current.skipRender || current.trailingBreak) {
                            String data = writer.getCurrent().text;
                            // A text that is exactly one carriage return or line feed becomes a
                            // single br tag with no spans; longer texts containing line breaks go
                            // through escapeAndEmit.
                            if (data.length() == 1 && (data.charAt(0) == '\r' || data.charAt(0) == '\n')) {
                                emitBreak();
                            } else if (writer.needsCref()) {
                                Token plainText = writer.getCurrent();
                                String text = plainText.text;
                                // The text must be non-empty in this branch, since its first and
                                // last characters are read below.
                                int total = text.length();
                                if (plainText.previous != null) {
                                    // When the previous token is also text, its open style span is
                                    // closed. A pending cref is closed if the two styles are not
                                    // at the same level, this text starts with a word character,
                                    // or the previous text ends with one; otherwise the cref
                                    // carries on across both tokens.
                                    if (plainText.previous.kind == BlockType.TEXT) {
                                        if (writer.isSpanActive()) {
                                            writer.closeStyleSpan();
                                        }
                                        boolean inSameLevel = context.sameLevel(plainText.styleId, plainText.previous.styleId);
                                        String textA = plainText.previous.text;
                                        if (writer.isPendingClose() && (!inSameLevel || context.isWordChar(text.charAt(0))
                                                || (!TextUtils.isEmpty(textA) && context.isWordChar(textA.charAt(textA.length() - 1))))) {
                                            writer.closeCref();
                                        }
                                    }
                                }

                                // A new cref opens only when none is pending and the text starts
                                // with a non-word character.
                                if (!writer.isPendingClose() && !context.isWordChar(text.charAt(0))) {
                                    writer.openCref();
                                }

                                writer.openStyleSpan();
                                // offset marks the first character not yet written.
                                int offset = 0;
                                for (int i = 0; i < total; i++) {
                                    // While a cref is pending, the first word character only
                                    // clears the flag without writing a tag; further non-word
                                    // characters stay in the current segment.
                                    if (writer.isPendingClose()) {
                                        if (context.isWordChar(text.charAt(i))) {
                                            writer.setPendingClose(false);
                                        }
                                    } else if (!context.isWordChar(text.charAt(i))) {
                                        // At a non-word character with no pending cref, the
                                        // segment from offset up to i is cut where its final run
                                        // of word characters starts. Example: a text of length 5
                                        // where only index 2 is not a word character, with no cref
                                        // open: at i = 2 findWordStart returns offset 0, so
                                        // indexes 0 and 1 go out in their own style span, a cref
                                        // and style span reopen, and offset becomes 2.
                                        int breakIndex = findWordStart(text, offset, i);
                                        if (breakIndex == offset) {
                                            emitRange(writer, text, offset, i);
                                            restartSpan(writer);
                                        } else {
                                            escapeAndEmit(text, offset, breakIndex);
                                            closeSpan(writer);
                                            emitRange(writer, text, breakIndex, i);
                                            restartSpan(writer);
                                        }
                                        // The non-word character at i starts the next segment.
                                        offset = i;
                                    }
                                }

                                // The tail after the last cut is split the same way. Continuing
                                // the example, findWordStart(text, 2, 5) returns 3, so index 2 is
                                // written into the open span, span and cref close, and indexes 3
                                // and 4 get their own style span.
                                int wordsOffset = findWordStart(text, offset, total);

                                if (context.isWordChar(text.charAt(total - 1))) {
                                    if (wordsOffset > offset) {
                                        escapeAndEmit(text, offset, wordsOffset);
                                        closeSpan(writer);
                                    }
                                    emitRange(writer, text, wordsOffset, total);
                                } else {
                                    // A tail ending in a non-word character is written into the
                                    // open span. Before a non-text token, span and cref close
                                    // here. Before a TEXT token they stay open unless this token
                                    // is highlighted and the next is not. After the last token,
                                    // the code following the loop closes them.
                                    escapeAndEmit(text, offset, total);

                                    if (plainText.next != null) {
                                        if (plainText.next.kind != BlockType.TEXT) {
                                            closeSpan(writer);
                                        } else {
                                            if (plainText.highlighted && !plainText.next.highlighted) {
                                                closeSpan(writer);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Text without cref handling closes any open span and cref and is
                                // written as is, without escapeAndEmit, inside one style span.
                                if (writer.isSpanActive()) {
                                    writer.closeStyleSpan();
                                }

                                if (writer.isPendingClose()) {
                                    writer.closeCref();
                                }

                                writer.openStyleSpan();
                                String insert = writer.getCurrent().text;
                                emit(insert);
                                writer.closeStyleSpan();
                            }
                            break;
                        }
                        // otherwise falls through to the emitter
                    default:
                        flushNode(writer);
                        break;
                }
            } while (writer.advance());

            // advance leaves the writer on the last token, so a chain ending in text gets its
            // style span and cref closing tags here.
            int kind = writer.getCurrent().kind;
            if (kind == BlockType.TEXT) {
                writer.closeStyleSpan();
                writer.closeCref();
            }
        }
    }

    /**
     * Scans backwards from end - 1 and returns the index just after the last non-word character in
     * [start, end), or start when there is none. Example: start 0 and end 5, where only index 2 is
     * not a word character, gives 3.
     */
    private int findWordStart(String text, int start, int end) {
        int result = start;
        for (int i = end - 1; i >= start; --i) {
            if (!context.isWordChar(text.charAt(i))) {
                result = i + 1;
                break;
            }
        }
        return result;
    }

    /**
     * Closes whichever of the style span and cref are open, then lets the renderer write the
     * current token.
     */
    private void flushNode(TagWriter tagWriter) {
        if (tagWriter.isSpanActive()) {
            tagWriter.closeStyleSpan();
        }

        if (tagWriter.isPendingClose()) {
            tagWriter.closeCref();
        }

        emitter.renderNode(tagWriter.getCurrent());
    }

    /**
     * Writes text[start, end) escaped inside a style span, opening one only if none is active, and
     * always closes the style span afterwards; the cref state is left as it was.
     */
    private void emitRange(TagWriter tagWriter, String text, int start, int end) {
        if (!tagWriter.isSpanActive()) {
            tagWriter.openStyleSpan();
        }
        escapeAndEmit(text, start, end);
        tagWriter.closeStyleSpan();
    }

    private void emit(String string) {
        context.append2(string);
    }

    private void emitBreak() {
        context.append2("<br/>");
    }

    /**
     * Closes the style span first and the cref second, the reverse of the order in which
     * restartSpan opens them.
     */
    private static void closeSpan(TagWriter tagWriter) {
        tagWriter.closeStyleSpan();
        tagWriter.closeCref();
    }

    /**
     * Opens a cref and then a style span inside it; openCref also marks the cref pending.
     */
    private static void restartSpan(TagWriter tagWriter) {
        tagWriter.openCref();
        tagWriter.openStyleSpan();
    }

    /**
     * Emits the given range of text, substituting angle brackets with entities
     * and line breaks with br tags to preserve format.
     *
     * @param s     text to substitute
     * @param start substitution starting position
     * @param end   substitution ending position
     */
    private void escapeAndEmit(String s, int start, int end) {
        // prev counts from start and points just past the last replaced character, and each
        // bracket or line break first writes the slice before it. Example: "a<b" over 0..3 writes
        // "a", "&lt;" and then "b"; a carriage return followed by a line feed gives two br tags.
        int count = end - start;
        if (count > 0) {
            int prev = 0;
            for (int cursor = 0; cursor < count; ++cursor) {
                switch (s.charAt(start + cursor)) {
                    case '<':
                        emit(s.substring(prev + start, start + cursor));
                        emit("&lt;");
                        prev = cursor + 1;
                        break;
                    case '>':
                        emit(s.substring(prev + start, start + cursor));
                        emit("&gt;");
                        prev = cursor + 1;
                        break;
                    case '\r':
                    case '\n':
                        emit(s.substring(prev + start, start + cursor));
                        emitBreak();
                        prev = cursor + 1;
                        break;
                }
            }

            // Writes whatever follows the last replaced character, which may be an empty string.
            if (start + prev <= end) {
                emit(s.substring(prev + start, end));
            }
        }
    }
}
