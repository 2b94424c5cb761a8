/*
 * Shows a long toast with a custom layout; tapping the layout cancels it and hands the action id
 * and data to the listener registered for that id. newActionId is synchronized so concurrent
 * callers get distinct numbers.
 */
package com.torvibex;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.elt.oldae.R;

import java.io.Serializable;

/**
 * A toast that runs an action when it is tapped. Actions are numbered; each number has one listener.
 */
public final class ClickableToast {
    private static int lastActionId;
    private static final SparseArray<ToastActionListener> listeners = new SparseArray<ToastActionListener>();

    public static synchronized int newActionId() {
        // The counter starts at zero, so the first id is 1.
        return ++lastActionId;
    }

    public static void setActionListener(int actionId, ToastActionListener listener) {
        listeners.put(actionId, listener);
    }

    public static void show(Context context, final int actionId, String text, final Serializable data) {
        final View layout = LayoutInflater.from(context).inflate(R.layout.toast, null);
        ((TextView) layout.findViewById(R.id.message)).setText(text);
        final Toast toast = new Toast(context);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast.cancel();
                // Looked up at tap time, so a listener set or replaced after show is the one
                // called; with none, the tap only closes the toast.
                ToastActionListener listener = listeners.get(actionId);
                if (listener != null) {
                    listener.onActionSelected(actionId, data);
                }
            }
        });
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
