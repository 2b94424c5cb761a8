/*
 * Builds Android styled text from a token chain: run walks the chain from its head and appends the
 * text of each TEXT or PLAIN_TEXT token to one SpannableStringBuilder. The appended range is
 * marked with spans taken from the token's style record, and other kinds add nothing. Style
 * records come from the renderer's dictionary and are looked up by styleId. The builder keeps
 * growing across calls to run, and writeList is unsupported.
 */
package com.evrivo.translation.html;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.evrivo.translation.NodeChain;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.render.SpanRenderer;
import com.evrivo.translation.token.BlockType;
import com.evrivo.translation.token.Token;

import java.util.List;

public final class SpanWriter extends TokenWriter {

    /**
     * Style records indexed by token styleId; a styleId outside the list makes get throw.
     */
    private List styles;
    private SpanRenderer renderer;
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanWriter(SpanRenderer renderer, NodeChain output) {
        super(output);
        this.renderer = renderer;
        styles = this.renderer.getDictionary().getStyleInfo();
    }

    @Override
    public final void open() {
    }

    @Override
    public final void writeList(List list) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void run() {
        Token head = chain.getHead();
        for (Token current = head; current != null; current = current.next) {
            switch (current.kind) {
                case BlockType.TEXT:
                    appendSpan(current);
                    break;
                case BlockType.PLAIN_TEXT:
                    appendSpan(current);
                    break;
                default:
                    break;
            }
        }
    }

    private void appendSpan(Token token) {
        // The stored length field serves only as an emptiness test; the span range uses the length
        // of the current text, which can differ once the text has been changed after construction.
        if (token.length != 0) {
            SldStyleInfo info = (SldStyleInfo) styles.get(token.styleId);
            String text = token.text;
            int len = text.length();
            // Spans cover exactly the characters just appended; SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text appended later at either edge out of them.
            int fromIndex = builder.length();
            int toIndex = fromIndex + len;
            builder.append(text);
            // OR with 0xff000000 forces full alpha, so a colour stored as 0x336699 is drawn as
            // 0xff336699.
            builder.setSpan(new ForegroundColorSpan(info.getColor() | 0xff000000), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (info.isBold()) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (info.isItalic()) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Size code 2 scales text to 1.25 times and code 1 to 0.8 times; other codes leave the
            // size unchanged.
            if (info.getTextSize() == 2) {
                builder.setSpan(new RelativeSizeSpan(1.25f), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (info.getTextSize() == 1) {
                builder.setSpan(new RelativeSizeSpan(0.8f), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Level 1 adds a subscript and level 2 a superscript. Underline is checked only when
            // the level is not 2, so level 1 text can be both subscript and underlined.
            if (info.getLevel() == 1) {
                builder.setSpan(new SubscriptSpan(), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (info.getLevel() == 2) {
                builder.setSpan(new SuperscriptSpan(), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (info.isUnderline()) {
                builder.setSpan(new UnderlineSpan(), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns the builder itself rather than a copy, so later runs keep changing what callers
     * hold.
     */
    public final SpannableStringBuilder getSpanned() {
        return builder;
    }
}
