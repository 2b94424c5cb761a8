/*
 * Font helpers for web content and native views. One builds a CSS @font-face rule for a file in
 * the app's assets fonts folder. One replaces a static Typeface field by reflection with a font
 * loaded from assets. One walks a view tree and passes each TextView to LayoutHelper.applyFont.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvimex.elt.oldae.LayoutHelper;

import java.lang.reflect.Field;

public class FontUtils {

    /**
     * Builds the rule as one line with tab separators. bold chooses weight bold over normal,
     * cursive chooses style italic over normal, and font-variant is always normal. Example:
     * ("Dict", "dict.ttf", true, false) gives family 'Dict', weight bold and style normal.
     */
    public static String buildFontFaceCss(String fontFamilyName, String fontFileName, boolean bold, boolean cursive) {
        StringBuilder sb = new StringBuilder();
        sb.append("@font-face {");
        sb.append(String.format("\tfont-family: '%s';", fontFamilyName));
        sb.append(String.format("\tsrc: url('file:///android_asset/fonts/%s');", fontFileName));

        if (!bold) {
            sb.append("\tfont-weight: normal;");
        } else {
            sb.append("\tfont-weight: bold;");
        }

        if (!cursive) {
            sb.append("\tfont-style: normal;");
        } else {
            sb.append("\tfont-style: italic;");
        }

        sb.append("\tfont-variant: normal;");
        sb.append("}");

        return sb.toString();
    }

    public static void setCustomFont(Context context, String defaultFontName, String targetFontFilePath) {
        try {
            final Typeface customFont = Typeface.createFromAsset(context.getAssets(), targetFontFilePath);

            // defaultFontName must name a static Typeface field such as DEFAULT or SERIF. Any
            // exception, such as a missing asset or field, is caught and logged.
            final Field customFontField = Typeface.class.getDeclaredField(defaultFontName);

            customFontField.setAccessible(true);

            customFontField.set(null, customFont);

            Log.e(FontUtils.class.getSimpleName(), "Successfully set custom font " + targetFontFilePath + " instead of " + defaultFontName);
        } catch (Exception e) {
            Log.e(FontUtils.class.getSimpleName(), "Can not set custom font " + targetFontFilePath + " instead of " + defaultFontName, e);
        }
    }

    // Applies the dictionary font to every text view under the given view
    public static void applyFonts(View view, Context context) {
        // Views that are neither a TextView nor a ViewGroup are left unchanged.
        if (view instanceof TextView) {
            LayoutHelper.applyFont((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFonts(group.getChildAt(i), context);
            }
        }
    }
}
