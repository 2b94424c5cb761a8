/*
 * Two lookup tables built once in the static initializer. Resources.Strings ordinals map to 1
 * through 4, and AppStore ordinals map to GOOGLE 1 and SAMSUNG 2.
 */
package com.belvimex.elt.oldae;

import com.torvibex.component.news.Resources;
import com.evrivo.core.AppStore;

final class NewsStringsSwitchMap {
    static final int[] $SwitchMap$com$paragon$component$news$Resources$Strings = new int[Resources.Strings.values().length];
    /**
     * Declared without a value and assigned in the static block after the Strings table is filled.
     */
    static final int[] $SwitchMap$com$evrivo$core$AppStore;

    static {
        try {
            // A constant absent at runtime raises NoSuchFieldError. It is swallowed, so only that
            // slot stays 0 and the rest still fill.
            $SwitchMap$com$paragon$component$news$Resources$Strings[Resources.Strings.HARDCODEDCONSTANTS_APPSTORE_BUILD_ADSMODIFICATIONNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$component$news$Resources$Strings[Resources.Strings.ADS_NOTIFICATION_BANNER_TITLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$component$news$Resources$Strings[Resources.Strings.LOCALE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$component$news$Resources$Strings[Resources.Strings.CATALOG_OR_PRODUCT_ID.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evrivo$core$AppStore = new int[AppStore.values().length];
        try {
            $SwitchMap$com$evrivo$core$AppStore[AppStore.GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrivo$core$AppStore[AppStore.SAMSUNG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
