package com.evrivo.brand;

/**
 * Size of a popup and whether it shows its title bar.
 */
public final class ViewSpec {
    /**
     * Package-private, so only code in com.evrivo.brand can read which profile the spec belongs
     * to.
     */
    final DictionaryProfile owner;
    public final boolean toolbar;
    public final int width;
    public final int height;

    public ViewSpec(DictionaryProfile owner, boolean toolbar, int width, int height) {
        this.owner = owner;
        this.toolbar = toolbar;
        this.width = width;
        this.height = height;
    }
}
