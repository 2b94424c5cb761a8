/*
 * Collects tokens into a NodeChain and turns them into Android styled text through a SpanWriter.
 * Calls must come in order: withOutput creates a fresh chain, renderToken appends tokens to it
 * after unescaping their text, buildSpans runs a SpanWriter over the chain, and getSpanned returns
 * the result, or null before buildSpans. The SpanWriter reads style records through getDictionary,
 * so building spans needs the constructor that takes a dictionary.
 */
package com.evrivo.translation.render;

import android.text.SpannableStringBuilder;

import com.evrivo.core.Dictionary;
import com.evrivo.translation.NodeChain;
import com.evrivo.translation.html.SpanWriter;
import com.evrivo.translation.token.Token;

public final class SpanRenderer extends Renderer {

    private SpanWriter spanWriter;
    private Dictionary dictionary;
    protected NodeChain output;

    public SpanRenderer() {
    }

    public SpanRenderer(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    public final Dictionary getDictionary() {
        return dictionary;
    }

    @Override
    public final String toText() {
        return null;
    }

    public final boolean renderToken(Token token) {
        // Only the text changes; the token's length field is not updated.
        token.text = unescapePercent(token.text);
        output.append(token);

        return true;
    }

    @Override
    public final void finish() {
    }

    public final SpannableStringBuilder getSpanned() {
        return spanWriter != null ? spanWriter.getSpanned() : null;
    }

    public final Renderer withOutput() {
        output = new NodeChain();
        return this;
    }

    public final Renderer buildSpans() {
        spanWriter = new SpanWriter(this, output);
        spanWriter.run();
        spanWriter.finish();
        return this;
    }
}
