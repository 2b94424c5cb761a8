/*
 * Base popup that is touchable and focusable and closes on outside touches through
 * DismissTouchListener; subclasses use the stored activity to inflate content and read resources.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

abstract class TouchDismissPopup extends PopupWindow {

    TouchDismissPopup(Activity activity) {
        super(activity);

        this.activity = activity;

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new DismissTouchListener(this));
        // background is still null while the constructor runs, so the empty BitmapDrawable is the
        // one that gets set here.
        setBackgroundDrawable(background == null ? new BitmapDrawable() : background);
    }

    Drawable background;

    Activity activity;
}
