// Stand-in for appcompat-v7's android.support.v7.app.ActionBar (not served): a wrapper over the platform action bar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A concrete wrapper handing each call to the platform action bar in bar, whereas appcompat's
 * ActionBar is abstract with its own implementations.
 */
public class ActionBar {
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setTitle(int resId) {
        bar.setTitle(resId);
    }

    public void setSubtitle(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    public void setSubtitle(int resId) {
        bar.setSubtitle(resId);
    }

    public void setIcon(int resId) {
        bar.setIcon(resId);
    }

    public void setIcon(Drawable icon) {
        bar.setIcon(icon);
    }

    public void setLogo(int resId) {
        bar.setLogo(resId);
    }

    public void setDisplayUseLogoEnabled(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }
}
