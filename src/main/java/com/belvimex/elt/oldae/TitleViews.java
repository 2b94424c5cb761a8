/*
 * Holds a title view, hidden on construction, and its text, which is the view itself if it is a
 * TextView, else its child with id text.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.widget.TextView;

final class TitleViews {

    final View view;
    final TextView textView;

    TitleViews(View view) {
        this.view = view;
        view.setVisibility(View.GONE);
        textView = (view instanceof TextView) ? (TextView) view : (TextView) view.findViewById(R.id.text);
    }
}
