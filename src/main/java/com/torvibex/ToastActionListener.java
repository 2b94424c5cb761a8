package com.torvibex;

import java.io.Serializable;

/**
 * Receives the click on a {@link ClickableToast}.
 */
public interface ToastActionListener {
    /**
     * actionId and data are exactly what was passed to ClickableToast.show. data may be null.
     */
    void onActionSelected(int actionId, Serializable data);
}
