/*
 * EditText that calls its listener's onChanged after every size change, once the framework has
 * processed it; with no listener set, size changes are simply handled as usual.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

// an EditText that tells its listener when its size changes
public class SimpleEditText extends EditText {
    private EditTextListener listener;

    public SimpleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setListener(EditTextListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onChanged();
        }
    }
}
