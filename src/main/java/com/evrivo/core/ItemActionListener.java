/*
 * Callback invoked with the view holder of the list row whose action was triggered.
 */
package com.evrivo.core;

import com.evrivo.core.adapter.ItemViewHolder;

public interface ItemActionListener {
    void onItemAction(ItemViewHolder holder);
}
