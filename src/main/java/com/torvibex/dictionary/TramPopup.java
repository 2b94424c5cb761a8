/*
 * Dropdown that lists tram items below an anchor view; show fills it with a TramAdapter and a
 * TramItemClickListener. It keeps the last InfoPopup opened from its rows, and dismissAll closes
 * both windows. Info popups open below anchorOrDefault.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;

final class TramPopup extends TouchDismissPopup {
    TramPopup(Activity activity, View anchor, View optionalAnchor, byte b) {
        this(activity, anchor, optionalAnchor);
    }

    TramPopup(Activity activity, View anchor, View optionalAnchor) {
        super(activity);
        this.anchor = anchor;
        // With no optional anchor, info popups use the same anchor as the list.
        anchorOrDefault = optionalAnchor != null ? optionalAnchor : anchor;
    }

    /**
     * Returns the same popup it was given, now shown; each call inflates new content and replaces
     * the old content.
     */
    static TramPopup show(TramPopup popup, TramItem selected, TramItem[] items, TramSelectionListener listener) {
        View content = LayoutInflater.from(popup.activity).inflate(R.layout.tram_view, null);
        ListView list = (ListView) content.findViewById(R.id.list);
        list.setAdapter(new TramAdapter(popup, popup.activity, selected, items));
        list.setOnItemClickListener(new TramItemClickListener(popup, selected, listener));
        content.setOnKeyListener(new TramKeyListener(popup));
        popup.setContentView(content);
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(popup.anchor);
        return popup;
    }

    static void dismissAll(TramPopup popup) {
        // Each window is checked separately, so either one may already be closed or may never have
        // been opened.
        if (popup.isShowing()) {
            popup.dismiss();
        }
        if (popup.infoPopup != null && popup.infoPopup.isShowing()) {
            popup.infoPopup.dismiss();
        }
    }

    InfoPopup infoPopup;

    final View anchor;

    final View anchorOrDefault;
}
