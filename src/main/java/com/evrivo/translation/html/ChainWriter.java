/*
 * Writes a token chain as HTML: run follows next links from the chain's head and hands each token
 * whose kind is not SKIPPED to an HtmlRenderer writing into the given builder, while open and
 * writeList do nothing.
 */
package com.evrivo.translation.html;

import com.evrivo.translation.HtmlBuilder;
import com.evrivo.translation.token.BlockType;
import com.evrivo.translation.token.Token;

import java.util.List;

public final class ChainWriter extends TokenWriter {

    private HtmlRenderer emitter;

    public ChainWriter(HtmlBuilder output) {
        super(null);
        emitter = new HtmlRenderer(output, null);
    }

    @Override
    public final void open() {
    }

    @Override
    public final void writeList(List list) {
    }

    @Override
    public final void run() {
        for (Token token = chain.getHead(); token != null; token = token.next) {
            if (token.kind != BlockType.SKIPPED) {
                emitter.renderNode(token);
            }
        }
    }
}
