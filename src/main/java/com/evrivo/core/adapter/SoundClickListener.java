/*
 * Forwards a click to the ItemActionListener with the row's view holder, and prints any exception
 * instead of letting it reach the click dispatch.
 */
package com.evrivo.core.adapter;

import android.view.View;

import com.evrivo.core.ItemActionListener;

final class SoundClickListener implements View.OnClickListener {
    final ItemViewHolder viewHolder;
    final ItemActionListener listener;
    
    @Override
    public final void onClick(View v) {
        try {
            // A null listener throws here and the exception is caught, so the click then does
            // nothing.
            listener.onItemAction(viewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    SoundClickListener(ItemViewHolder viewHolder, ItemActionListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }
}
