/*
 * Resizes a popup panel to the current popup spec each time the attached web view draws, and shows
 * or hides its title to match.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.view.ViewGroup;

import com.belvimex.elt.oldae.R;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.brand.ViewSpec;
import com.evrivo.widget.OnDrawCallback;

final class PopupLayoutListener implements OnDrawCallback {
    final View popupPanel;

    PopupLayoutListener(View view) {
        this.popupPanel = view;
    }

    @Override
    public void onDraw(View webView) {
        ViewSpec layout = DictionaryProfile.getInstance().getPopupSpec(webView);
        View view = this.popupPanel.findViewById(R.id.title);
        if (view != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the title shows only when the spec asks for
            // a toolbar.
            int n = layout.toolbar ? 0 : 8;
            view.setVisibility(n);
        }
        ViewGroup.LayoutParams layoutParams = this.popupPanel.getLayoutParams();
        // Layout params are set only when they change, because setLayoutParams requests a new
        // layout, which would redraw and call back here again.
        if (layoutParams.width != layout.width || layoutParams.height != layout.height) {
            layoutParams.width = layout.width;
            layoutParams.height = layout.height;
            this.popupPanel.setLayoutParams(layoutParams);
        }
    }

}
