/*
 * Shows folder entries in the history item layout, with the text view hidden and the folder-name
 * view and folder icon shown instead. The entry at position 0 is treated as the root folder and
 * gets an italic typeface and the root-folder icon.
 */
package com.evrivo.core.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvimex.elt.oldae.R;
import com.evrivo.core.AppUtils;
import com.evrivo.core.adapter.ItemViewHolder;

import java.util.List;

final class FolderListAdapter extends ArrayAdapter {
    public FolderListAdapter(final Context context, List objects) {
        // ArrayAdapter fills R.id.folder_name with each object's toString() text.
        super(context, R.layout.list_item_history, R.id.folder_name, objects);
    }
    
    public final View getView(int position, View convertView, ViewGroup parent) {
        final Context ctx = getContext();
        View result = super.getView(position, convertView, parent);
        ItemViewHolder holder = (ItemViewHolder)result.getTag();
        // The holder is kept in the view's tag, so a recycled row reuses it, and text size is
        // applied only on the first bind.
        if(holder == null) {
            holder = new ItemViewHolder(ctx, result);
            holder.applyTextSize();
            result.setTag(holder);
        }
        // Each row's styling is set again on every bind, because a recycled view may have shown
        // the root row before.
        boolean isRootFolder = position == 0;
        // Switch off usual word/translation view
        holder.textView.setVisibility(View.GONE);
        holder.folderNameView.setVisibility(View.VISIBLE);
        holder.folderNameView.setTypeface(AppUtils.getTypeface(ctx, false, isRootFolder),
        	isRootFolder ? Typeface.ITALIC : Typeface.NORMAL);
        // ico folder
        holder.iconLeft.setVisibility(View.VISIBLE);
        holder.iconLeft.setImageResource(isRootFolder?R.drawable.icn_gray_folder_root:R.drawable.icn_gray_folder);
        return result;
    }
}
