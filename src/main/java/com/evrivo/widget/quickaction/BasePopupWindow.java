/*
 * Wraps a PopupWindow and its content view so subclasses can configure and show it. The
 * constructor creates the window, installs a touch interceptor that dismisses on outside touches,
 * and looks up the WindowManager that subclasses use for screen size. setContentView must run
 * before configure, which throws otherwise. configure then applies the background, wrap-content
 * size, touch and focus flags.
 */
package com.evrivo.widget.quickaction;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow {
	/**
	 * Null means configure installs an empty BitmapDrawable instead, so a background drawable is
	 * always set.
	 */
	protected Drawable background = null;
	protected WindowManager windowManager;
	protected PopupWindow popupWindow;
	protected View contentView;
	protected Context context;

	public BasePopupWindow(Context context) {
		this.context = context;

		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new DismissOnTouchListener(this));

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Safe to call before every show because each call re-applies the same settings and content
	 * view.
	 */
	protected final void configure() {
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}

		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);
	}

	/**
	 * Empty hook that subclasses may override; nothing in this class calls it.
	 */
	protected void onDismiss() {
	}

	/**
	 * Replaces any listener set earlier, because PopupWindow holds only one dismiss listener.
	 */
	public final void setOnDismissListener(
			PopupWindow.OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);
	}

	public final void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Stores the view for configure and sets it on the window at once.
	 */
	public final void setContentView(View root) {
		contentView = root;
		popupWindow.setContentView(contentView);
	}

}
