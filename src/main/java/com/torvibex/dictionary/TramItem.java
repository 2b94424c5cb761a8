/*
 * Holds one tram option's resource ids, for its normal and selected icons, label and info text,
 * and its type, which InfoPopup compares against SearchMode values.
 */
package com.torvibex.dictionary;

final class TramItem {
    /**
     * The byte argument is ignored and the call goes to the private constructor.
     */
    TramItem(int iconRes, int selectedIconRes, int label, int infoRes, Object tramType, byte b) {
        this(iconRes, selectedIconRes, label, infoRes, tramType);
    }

    private TramItem(int iconRes, int selectedIconRes, int label, int infoRes, Object tramType) {
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.label = label;
        this.infoRes = infoRes;
        type = tramType;
    }
    final int iconRes;
    final int selectedIconRes;
    final int label;
    final int infoRes;
    Object type;
}
