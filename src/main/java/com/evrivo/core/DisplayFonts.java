/*
 * Keeps one process-wide record of the default typeface and the screen density, created on the
 * first initialize call; later calls keep the first values, even with another context.
 */
package com.evrivo.core;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

public final class DisplayFonts {

  private static DisplayFonts current;
  private Typeface typeface;
  float density;

  private DisplayFonts(Typeface typeface) {
    this.typeface = typeface;
  }

  public static void initialize(Context context) {
    if (current == null) {
      current = new DisplayFonts(AppUtils.getDefaultTypeface(context));
      DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
      current.density = displaymetrics.density;

    }
  }
}
