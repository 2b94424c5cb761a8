/*
 * Maps InfoType ordinals to the case numbers 1 to 5 for five constants, leaving every other
 * ordinal at 0, for use by switch statements over InfoType.
 */
package com.belvimex.elt.oldae;

final class DrawerItemSwitchMap {
    // ordinal lookup for switches over InfoType
    static final int[] $SwitchMap$com$oup$elt$oldae$InfoType = new int[InfoType.values().length];

    static {
        // Each entry sits in its own try, so a constant missing at run time raises
        // NoSuchFieldError and leaves only its own slot at 0 while the rest are still filled.
        try {
            $SwitchMap$com$oup$elt$oldae$InfoType[InfoType.MY_DICTIONARIES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$oup$elt$oldae$InfoType[InfoType.MY_DICTIONARIES_PRODUCT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$oup$elt$oldae$InfoType[InfoType.FIND_DICTIONARY_STATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$oup$elt$oldae$InfoType[InfoType.MY_DICTIONARIES_MANAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$oup$elt$oldae$InfoType[InfoType.INFO_NEWS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
