/*
 * Bridge for the read-only preview page: the WebView is hidden from construction until the
 * script's done call reaches onReady, and block changes fall to the base no-op onChanged.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class PreviewBridge extends HideBlocksBridge
{
   final SettingsHideBlocksPreviewFragment fragment;
   
   PreviewBridge(SettingsHideBlocksPreviewFragment paramHideBlocksPreviewFragment)
   {
      this.fragment = paramHideBlocksPreviewFragment;
      this.fragment.webView.setVisibility(View.INVISIBLE);
   }
   
   @Override
   protected final void onReady()
   {
      this.fragment.webView.setVisibility(View.VISIBLE);
   }
}
