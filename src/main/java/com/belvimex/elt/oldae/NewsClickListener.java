/*
 * Flips the news fragment's newsSwitch on every click, so tapping the attached view acts like
 * tapping the switch.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class NewsClickListener implements View.OnClickListener
{
   final SettingsNewsFragment fragment;
   
   NewsClickListener(SettingsNewsFragment settingsNewsFragment)
   {
      this.fragment = settingsNewsFragment;
   }
   
   public final void onClick(View v)
   {
      this.fragment.newsSwitch.setChecked(!this.fragment.newsSwitch.isChecked());
   }
}
