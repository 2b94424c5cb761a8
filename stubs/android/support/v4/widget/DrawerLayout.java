// Stand-in for support-v4's android.support.v4.widget.DrawerLayout (newer than the served r7): a FrameLayout whose
// children with layout_gravity start/left/end/right are drawers, shown over the content when open and hidden when closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    private DrawerListener listener;

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (gravityOf(child) != 0) {
            child.setVisibility(GONE);
        }
    }

    private int gravityOf(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == -1) {
            return 0;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : 0;
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (gravityOf(getChildAt(i)) == wanted) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void setDrawerLockMode(int lockMode) {
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers();
        }
    }

    public void setDrawerShadow(int resId, int gravity) {
        // the shadow is only decoration: nothing to draw in this stand-in
    }

    public void openDrawer(View drawerView) {
        if (drawerView != null && !isDrawerOpen(drawerView)) {
            drawerView.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onDrawerOpened(drawerView);
                // Opening is instant here, so the listener gets only the idle state 0, not the
                // dragging and settling states the library reports.
                listener.onDrawerStateChanged(0);
            }
        }
    }

    public void openDrawer(int gravity) {
        // With no drawer of that gravity this does nothing, whereas the support library's
        // DrawerLayout throws IllegalArgumentException.
        openDrawer(findDrawer(gravity));
    }

    public void closeDrawer(View drawerView) {
        if (drawerView != null && isDrawerOpen(drawerView)) {
            drawerView.setVisibility(GONE);
            if (listener != null) {
                listener.onDrawerClosed(drawerView);
                listener.onDrawerStateChanged(0);
            }
        }
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            if (gravityOf(getChildAt(i)) != 0) {
                closeDrawer(getChildAt(i));
            }
        }
    }

    public boolean isDrawerOpen(View drawerView) {
        // Any child is accepted and visible means open, whereas the library throws
        // IllegalArgumentException for a view that is not a drawer.
        return drawerView.getVisibility() == VISIBLE;
    }

    public boolean isDrawerOpen(int gravity) {
        View drawerView = findDrawer(gravity);
        return drawerView != null && isDrawerOpen(drawerView);
    }
}
