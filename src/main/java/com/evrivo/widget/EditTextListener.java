/*
 * Callback with one no-argument method, which SimpleEditText calls after each size change.
 */
package com.evrivo.widget;

public interface EditTextListener {
    void onChanged();
}
