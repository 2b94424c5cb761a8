/*
 * Abstract writer over a NodeChain whose step methods are empty hooks for subclasses; implementing
 * BlockType lets subclasses use the token kind constants unqualified.
 */
package com.evrivo.translation.html;

import com.evrivo.translation.NodeChain;
import com.evrivo.translation.token.BlockType;

import java.util.List;

// writes the token chain of an article somewhere (html, spans, another builder)
public abstract class TokenWriter implements BlockType {

    protected NodeChain chain;

    public TokenWriter(NodeChain chain) {
        this.chain = chain;
    }

    public final void setChain(NodeChain chain) {
        this.chain = chain;
    }

    public void open() {
    }

    public void writeList(List list) {
    }

    public void run() {
    }

    public void prepareTokens() {
    }

    public void renderAll() {
    }

    public void renderNodes(List list) {
    }

    public void finish() {
        // Drops the chain reference; setChain can attach another one.
        chain = null;
    }
}
