/*
 * Adds a highlight span inside each cref span when the token current at that moment is
 * highlighted; it opens after the cref tag and closes before the cref's closing tag, so the two
 * nest.
 */
package com.evrivo.translation.html;

import com.evrivo.translation.HtmlBuilder;

public final class HighlightTagWriter extends TagWriter {

    public HighlightTagWriter(HtmlBuilder context) {
        super(context);
    }

    @Override
    final void openCref() {
        super.openCref();
        if (getCurrent().highlighted) {
            context.append2("<span shdd-hl>");
        }
    }

    @Override
    final void closeCref() {
        if (getCurrent().highlighted) {
            context.append2("</span>");
        }
        super.closeCref();
    }
}
