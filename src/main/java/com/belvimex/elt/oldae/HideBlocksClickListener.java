/*
 * On click, asks the hide-blocks control fragment to show its help content with a null label,
 * unlike the translation callback, which passes an entry label.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class HideBlocksClickListener implements View.OnClickListener
{
   final SettingsHideBlocksControlFragment fragment;
   
   HideBlocksClickListener(SettingsHideBlocksControlFragment settingsHideBlocksControlFragment)
   {
      this.fragment = settingsHideBlocksControlFragment;
   }
   
   public final void onClick(View v)
   {
      this.fragment.showHelpContent(null);
   }
}
