/*
 * Shows a popup anchored to a view, built from an inflated layout that holds a scrolling body and
 * two arrow images. Each call to show re-applies the base window settings, measures the content
 * and picks a screen position above or below the anchor, whichever side has more room. When the
 * content is taller than that room, the scroller's height is capped instead. The arrow on the side
 * facing the anchor is shown and shifted under the anchor's centre, and the other arrow is hidden.
 * Dismissal reaches the client listener only through this class's onDismiss, which setListener
 * installs.
 */
package com.evrivo.widget.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvimex.elt.oldae.R;

public final class AddCardPopup extends BasePopupWindow implements
		PopupWindow.OnDismissListener {

	private LayoutInflater inflater;
	private View rootView;
	private ImageView arrowDown;
	private ImageView arrowUp;
	private View scroller;
	private PopupWindow.OnDismissListener listener;
	/**
	 * Reset to false on every show; onDismiss forwards to the client listener only while it stays
	 * false.
	 */
	private boolean itemSelected;
	/**
	 * Zero means no width is cached yet. The first show that measures a non-zero width stores it,
	 * and later shows reuse it even if the content's measured width changes.
	 */
	private int cachedWidth = 0;

	public AddCardPopup(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup) inflater.inflate(
				R.layout.mflashcard_quickaction_adding_card, null);

		arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
		scroller = rootView.findViewById(R.id.scroller);

		rootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		setContentView(rootView);
	}

	/**
	 * Registers this popup as the window's dismiss listener, so the client listener is called only
	 * from onDismiss and never directly by the PopupWindow.
	 */
	public final void setListener(PopupWindow.OnDismissListener listener) {
		setOnDismissListener(this);
		this.listener = listener;
	}

	public final void show(View anchor) {
		// configure throws IllegalStateException without a content view; the constructor has
		// already set rootView, so the check passes here.
		configure();
		itemSelected = false;
		int[] points = new int[2];
		anchor.getLocationOnScreen(points);
		Rect rect = new Rect(points[0], points[1], points[0] + anchor.getWidth(),
				points[1] + anchor.getHeight());
		// The measured height is read fresh on every show, while the width comes from cachedWidth.
		rootView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int rootHeight = rootView.getMeasuredHeight();

		if (cachedWidth == 0) {
	        cachedWidth = rootView.getMeasuredWidth();
		}
	    int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int xPos = 0;

        // Shift left when the popup would run past the right edge. For example, with screen width
        // 1080, cachedWidth 400, anchor left 900 and width 100: 900 + 400 = 1300 > 1080, so xPos =
        // 900 - (400 - 100) = 600, and it is clamped to 0 if negative.
        if ((rect.left + cachedWidth) > screenWidth) {
            xPos = rect.left - (cachedWidth - anchor.getWidth());
            xPos = (xPos < 0) ? 0 : xPos;
        } else {
            // An anchor wider than the popup gets the popup centred on it; otherwise the popup's
            // left edge lines up with the anchor's.
            if ( anchor.getWidth() > cachedWidth) {
                xPos = rect.centerX() - (cachedWidth / 2);
            } else {
                xPos = rect.left;
            }
        }

        // The anchor's centre, measured from the popup's left edge; in the example above, 950 -
        // 600 = 350.
        int arrowPos = rect.centerX() - xPos;

        int     dyTop        = rect.top;
        int     dyBottom     = screenHeight - rect.bottom;

        // The popup goes above only when there is strictly more room above; a tie puts it below.
        boolean onTop        = (dyTop > dyBottom) ? true : false;
        
        int yPos = 0;
        
        if (onTop) {
            // If the popup does not fit above, it is pinned 15 pixels from the top and the
            // scroller is limited to dyTop minus the anchor height. Otherwise its bottom touches
            // the anchor top: with rect.top 1200 and rootHeight 500, yPos = 700.
            if (rootHeight > dyTop) {
                yPos                 = 15;
                LayoutParams l = scroller.getLayoutParams();
                l.height             = dyTop - anchor.getHeight();
            } else {
                yPos = rect.top - rootHeight;
            }
        } else {
            // Below the anchor, the popup starts at the anchor's bottom edge, and the scroller
            // height is capped at the space left to the screen bottom.
            yPos = rect.bottom;
            
            if (rootHeight > dyBottom) {
            	LayoutParams l = scroller.getLayoutParams();
                l.height = dyBottom;
            }
        }

        int arrowResId = onTop ? R.id.arrow_down : R.id.arrow_up;
        View shownArrow = (arrowResId == R.id.arrow_up) ? arrowUp : arrowDown;
        View hiddenArrow = (arrowResId == R.id.arrow_up) ? arrowDown : arrowUp;
        

        // arrowUp's measured width is used for whichever arrow is shown; it was measured together
        // with rootView above.
        final int arrowWidth = arrowUp.getMeasuredWidth();
        int arrowXPos = arrowPos - (arrowWidth / 2);
        shownArrow.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)shownArrow.getLayoutParams();
        // The left margin centres the arrow on arrowPos; with arrowPos 350 and arrow width 40 it
        // is 330.
        param.leftMargin = arrowXPos;

        hiddenArrow.setVisibility(View.INVISIBLE);
		// xPos and yPos are screen coordinates, because rect came from getLocationOnScreen;
		// NO_GRAVITY keeps them absolute.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public final View getContentView() {
		return rootView;
	}

	

	/**
	 * Called by the PopupWindow on every dismissal, including dismissal by an outside touch
	 * through the touch interceptor.
	 */
	@Override
	public final void onDismiss() {
		if (!itemSelected) {
			if (listener != null)
				listener.onDismiss();
		}
	}
}
