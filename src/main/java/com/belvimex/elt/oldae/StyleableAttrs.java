/*
 * Groups fixed attribute id arrays as public constants. Each array lists its ids in ascending
 * order, which Android's obtainStyledAttributes expects. A value's position in its array is the
 * index used to read it from the returned TypedArray.
 */
package com.belvimex.elt.oldae;

/**
 * Holds arrays of styleable attribute ids.
 */
public final class StyleableAttrs {
    /**
     * Nineteen consecutive ids, from 2130772005 to 2130772023.
     */
    public static final int[] extendedAttrs = {2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011,
            2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
            2130772021, 2130772022, 2130772023};
    public static final int[] layoutGravityAttrs = {16842931};
    public static final int[] baseAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
    public static final int[] minWidthAttrs = {16843071};
    /**
     * A zero-length array, so a lookup with it requests no attributes.
     */
    public static final int[] emptyAttrs = new int[0];
    /**
     * Five values taken from extendedAttrs and still in ascending order, so their indexes differ
     * between the arrays: 2130772010 is index 1 here but index 5 in extendedAttrs.
     */
    public static final int[] extendedSubsetAttrs = {2130772006, 2130772010, 2130772011, 2130772015, 2130772017};
    public static final int[] firstPairAttrs = {2130772074, 2130772075};
    public static final int[] singleCustomAttrs = {2130772077};
    public static final int[] secondPairAttrs = {2130772082, 2130772083};
    public static final int[] thirdPairAttrs = {2130772078, 2130772079};
    public static final int[] fourthPairAttrs = {2130772080, 2130772081};
    /**
     * 2130772014 also appears in extendedAttrs, at index 9, but here it is at index 0.
     */
    public static final int[] mixedCustomAttrs = {2130772014, 2130772053, 2130772054};
    public static final int[] enabledIdAttrs = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Smaller ids come first and the values from 2130772045 up come last, which keeps the whole
     * array ascending.
     */
    public static final int[] iconEnabledIdAttrs = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130772045, 2130772046, 2130772047, 2130772048};
    public static final int[] frameworkOnlyAttrs = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16844079};
    public static final int[] maxWidthAttrs = {16843039, 16843296, 16843364, 2130772058, 2130772059};
    public static final int[] gravityAttrs = {16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772049, 2130772050,
            2130772051, 2130772052};
    public static final int[] srcAttrs = {16843033};
    public static final int[] trailingCustomAttrs = {2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044};
    public static final int[] focusableAttrs = {16842970, 2130772024, 2130772025};
}
