/*
 * Saves the ads-consent switch state into the news fragment's preferences, then tells the
 * AdsManager singleton that settings changed.
 */
package com.belvimex.elt.oldae;

import android.widget.CompoundButton;

import com.torvibex.component.news.AdsManager;
import com.torvibex.dictionary.LaunchApplication;

final class AdsCheckedListener implements CompoundButton.OnCheckedChangeListener
{
   final SettingsNewsFragment fragment;
   
   AdsCheckedListener(SettingsNewsFragment settingsNewsFragment)
   {
      this.fragment = settingsNewsFragment;
   }
   
   public final void onCheckedChanged(CompoundButton v, boolean isChecked)
   {
      // commit() writes synchronously, so the new value is stored before settingsChanged runs on
      // the next line.
      this.fragment.prefs.edit().putBoolean("preference_ads_agree", isChecked).commit();
      
      AdsManager.getInstance(LaunchApplication.getInstance()).settingsChanged();
   }
}
