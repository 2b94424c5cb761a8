/*
 * Redraws the font-size preview WebView whenever the seek bar moves, loading HTML built from CSS
 * for the chosen size; touch start and stop are ignored.
 */
package com.belvimex.elt.oldae;

import android.widget.SeekBar;

final class PreviewSeekListener
   implements SeekBar.OnSeekBarChangeListener
{
   final SettingsAppearanceFragment fragment;
   
   PreviewSeekListener(SettingsAppearanceFragment paramTranslationPreferencesWrapper)
   {
      this.fragment = paramTranslationPreferencesWrapper;
   }
   
   public final void onStartTrackingTouch(SeekBar seekBar)
   {
   }
   
   public final void onStopTrackingTouch(SeekBar seekBar)
   {
   }
   
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
   {
      // Progress is an offset from the minimum font size, e.g. a minimum of 10 with progress 4
      // renders size 14, loaded under the shdd:/translation base URL.
      this.fragment.fontSizePreview.loadDataWithBaseURL("shdd:/translation", SettingsAppearanceFragment.getFontSizeCss(SettingsAppearanceFragment.getMinFontSize() + progress), "text/html", null, null);
   }
}
