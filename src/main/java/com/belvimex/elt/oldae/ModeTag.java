/*
 * Immutable pairing of an update mode with a text label.
 */
package com.belvimex.elt.oldae;

public final class ModeTag {
    public final UpdateMode mode;
    public final String label;

    public ModeTag(UpdateMode mode, String label) {
        this.mode = mode;
        this.label = label;
    }
}
