/*
 * Mirrors the seek bar into the text-size preview: each progress change sets the text size, in sp,
 * to progress plus 12, e.g. progress 0 gives 12 and progress 8 gives 20; touch start and stop do
 * nothing.
 */
package com.belvimex.elt.oldae;

import android.widget.SeekBar;

final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{
   final SettingsAppearanceFragment fragment;
   
   TextSizeSeekListener(SettingsAppearanceFragment settingsAppearanceFragment)
   {
      this.fragment = settingsAppearanceFragment;
   }
   
   public final void onStartTrackingTouch(SeekBar seekBar)
   {
   }
   
   public final void onStopTrackingTouch(SeekBar seekBar)
   {
   }
   
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
   {
      this.fragment.textSizePreview.setTextSize(progress + 12);
   }
}
