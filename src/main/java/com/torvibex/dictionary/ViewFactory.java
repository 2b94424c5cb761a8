/*
 * Contract for something that reports whether it is active and builds a TabletToolbarHolder from a
 * layout and a web view.
 */
package com.torvibex.dictionary;

import android.widget.LinearLayout;

import com.evrivo.widget.WebView;

public interface ViewFactory {
    boolean isActive();

    TabletToolbarHolder createView(LinearLayout layout, WebView webView);
}
