/*
 * Maps AppStore ordinals to case numbers, GOOGLE to 1 and SAMSUNG to 2; a constant missing at
 * runtime is skipped and its slot keeps 0.
 */
package com.belvimex.elt.oldae;

import com.evrivo.core.AppStore;

final class BillingModeSwitchMap {
    static final int[] $SwitchMap$com$evrivo$core$AppStore = new int[AppStore.values().length];

    static {
        try {
            $SwitchMap$com$evrivo$core$AppStore[AppStore.GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrivo$core$AppStore[AppStore.SAMSUNG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
