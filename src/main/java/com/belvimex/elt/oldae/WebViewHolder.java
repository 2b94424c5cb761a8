/*
 * Exposes a host's WebView plus a method that loads translation HTML, both used by the hide-blocks
 * code.
 */
package com.belvimex.elt.oldae;

import android.webkit.WebView;

abstract interface WebViewHolder
{
   public abstract WebView getWebView();

   public abstract void loadTranslation(String html);
}
