/*
 * Reads the build mode once from the "modification" metadata value, upper-casing it in the English
 * locale before matching a constant.
 */
package com.evrivo.core;

import com.torvibex.dictionary.LaunchApplication;

import java.util.Locale;

public enum BuildMode {
    TEST,
    RELEASE
    ;

    public static final BuildMode current = BuildMode.valueOf(AppUtils.getAppMetaData(LaunchApplication.getInstance()).getString("modification").toUpperCase(Locale.ENGLISH));

}
