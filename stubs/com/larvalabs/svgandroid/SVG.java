// Stand-in for svg-android's com.larvalabs.svgandroid.SVG (not served): a parsed SVG as a Picture and its size.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.RectF;

public class SVG {
    private final Picture picture;
    private final RectF limits;

    SVG(Picture picture, RectF limits) {
        this.picture = picture;
        this.limits = limits;
    }

    public Picture getPicture() {
        return picture;
    }

    public RectF getLimits() {
        return limits;
    }
}
