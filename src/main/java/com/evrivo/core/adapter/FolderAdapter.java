/*
 * Shows a fixed number of word items from a dictionary section. Items are either built through
 * WordListAdapter.getItem on every call or copied once into a cache at construction. Each row
 * binds a word picture or folder icon, the headword and a sound button whose clicks go to the
 * supplied ItemActionListener.
 */
package com.evrivo.core.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.WordItem;

import java.util.ArrayList;

public final class FolderAdapter extends SectionedAdapter {
    private ArrayList cachedItems = null;
    private ItemActionListener listener;
    /**
     * Row count reported to the list; set once in the constructor and not changed by addItem.
     */
    private int count;
    private Drawable folderIcon;

    public FolderAdapter(Activity activity, ItemActionListener l, ListView listView, Dictionary dictionary, int sectionIndex, int count, boolean cacheItems, boolean includeHidden) {
        super(activity, listView, dictionary, sectionIndex);
        this.listener = l;
        this.count = count;
        // Must be set before the cache loop, because super.getItem passes this flag to
        // makeWordItem.
        setIncludeHidden(includeHidden);
        if (cacheItems) {
            this.cachedItems = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                // The cache holds the count items made now, so later dictionary changes are not
                // seen while caching is on.
                this.cachedItems.add((WordItem)super.getItem(i));
            }
        }
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return getWordItem(position);
    }

    public final WordItem getWordItem(int position) {
        // Without a cache, every call builds a fresh item from the dictionary.
        return cachedItems == null
            ? (WordItem)super.getItem(position)
            : (WordItem)cachedItems.get(position);
    }

    public final void bindView(int position, ItemViewHolder holder, WordItem item) {
        holder.itemId = item.getMatchIndex();
        holder.folderEntry = item.getPayload();
        holder.state = item.getOrder();
        AppUtils.updateButtonVisibility(item, holder);
        holder.bindSound(this.listener, item);
        // Hide the left icon first, because a recycled row may still show the previous item's
        // icon; a rank other than -1 shows the word picture, otherwise a selected item shows the
        // folder icon.
        holder.iconLeft.setVisibility(View.GONE);
        if (item.getRank() != -1) {
            holder.iconLeft.setVisibility(View.VISIBLE);
            holder.iconLeft.setImageDrawable(dictionary.getWordPictureDrawable(item.getRank()));
        } else if (item.isSelected()) {
            if (folderIcon == null) {
                // The folder drawable is loaded once and shared by all rows.
                folderIcon = activity.getResources().getDrawable(R.drawable.folder);
            }
            holder.iconLeft.setImageDrawable(folderIcon);
            holder.iconLeft.setVisibility(View.VISIBLE);
        }
        holder.textView.setText(item.getHeadword());
    }
    
    @Override
    public final ItemActionListener getActionListener() {
        return listener;
    }
    
    @Override
    public final int getLayoutId() {
        return R.layout.list_dict_item;
    }

    public final void addItem(WordItem item) {
        // Creates the cache when absent; getCount still returns the constructor count, so only
        // that many items are listed.
        if (cachedItems == null) {
            cachedItems = new ArrayList();
        }
        cachedItems.add(item);
    }
}
