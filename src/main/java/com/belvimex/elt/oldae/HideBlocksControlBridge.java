/*
 * Bridge for the editable hide-blocks page: the WebView stays invisible until the script reports
 * done, and each toggled block is saved to the product's store and mirrored into the content
 * host's WebView.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torvibex.dictionary.LaunchApplication;

final class HideBlocksControlBridge extends HideBlocksBridge
{
   final SettingsHideBlocksControlFragment fragment;
   
   HideBlocksControlBridge(SettingsHideBlocksControlFragment paramHideBlocksPreviewFragment)
   {
      this.fragment = paramHideBlocksPreviewFragment;
      // Kept invisible until onReady, so the page is not seen before the script has styled its
      // blocks.
      this.fragment.webView.setVisibility(View.INVISIBLE);
   }
   
   @Override
   protected final void onReady()
   {
      this.fragment.webView.setVisibility(View.VISIBLE);
      // The options menu is rebuilt once the page is ready.
      this.fragment.activity.supportInvalidateOptionsMenu();
   }
   
   @Override
   @JavascriptInterface
   protected final void onChanged(String paramString, boolean paramBoolean)
   {
      HideBlocksStore.forProduct(LaunchApplication.getProduct()).setHidden(paramString, paramBoolean);
      if(this.fragment.contentHost != null)
      {
         WebView localWebView = this.fragment.contentHost.getWebView();
         // For example, label abc with true gives javascript:{hbs.hideAll('abc', true);}, with the
         // label placed between single quotes.
         String str = "javascript:{hbs.hideAll('" + paramString + "', " + paramBoolean + ");}";
         localWebView.loadUrl(str);
      }
   }
}
