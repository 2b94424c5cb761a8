/*
 * Saves the keyboard switch's new state under key_keyboard in the appearance fragment's
 * preferences on every change, writing synchronously through commit().
 */
package com.belvimex.elt.oldae;

import android.widget.CompoundButton;

final class KeyboardCheckedListener implements CompoundButton.OnCheckedChangeListener
{
   final SettingsAppearanceFragment fragment;
   
   KeyboardCheckedListener(SettingsAppearanceFragment settingsAppearanceFragment)
   {
      this.fragment = settingsAppearanceFragment;
   }
   
   public final void onCheckedChanged(CompoundButton v, boolean isChecked)
   {
      this.fragment.prefs.edit().putBoolean("key_keyboard", isChecked).commit();
   }
}
