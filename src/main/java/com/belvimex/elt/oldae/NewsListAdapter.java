package com.belvimex.elt.oldae;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvibex.component.news.NewsItemDB;

import java.text.DateFormat;
import java.util.Date;

/**
 * Simple news list adapter.
 *
 */
public final class NewsListAdapter extends BaseAdapter {
    final NewsFragment fragment;
    private Context    context;
    // Data
    private Cursor     cursor;
    private DateFormat dateFormat;
    // Selected item
    private NewsItemDB selectedItem;


    /**
     * Creates the adapter for {@link NewsFragment}
     *
     * @param context to use for inflating views and date formatting
     * @param cursor  with news items
     */
    public NewsListAdapter(final NewsFragment fragment, final Context context, final Cursor cursor) {
        super();
        this.fragment = fragment;
        this.cursor = cursor;
        this.context = context;
        // The date format follows the locale settings read here, once, when the adapter is built.
        this.dateFormat = android.text.format.DateFormat.getDateFormat(this.context);
    }


    public NewsItemDB getSelectedItem() {
        return this.selectedItem;
    }


    /**
     * Swap cursor to new one.
     *
     * @param cursor to set
     */
    public void swapCursor(final Cursor cursor) {
        // The old cursor is closed here, so the adapter owns every cursor it is given and callers
        // must not use a replaced one.
        if (this.cursor != null) {
            this.cursor.close();
        }

        this.cursor = cursor;

        this.notifyDataSetChanged();
    }


    /**
     * getView compares this item by id because every bind builds new item objects. The data set is
     * not notified here, so the highlight appears on the next redraw.
     */
    public void setSelectedItem(final NewsItemDB selectedItem) {
        // store the selected item in adapter
        this.selectedItem = selectedItem;
    }


    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The cursor must not be null while the list is shown, since it is read directly.
        return this.cursor.getCount();
    }


    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        // Builds a new NewsItemDB on each call by moving the shared cursor. Returns null for a
        // position the cursor cannot reach.
        return this.cursor.moveToPosition(position) ? NewsItemDB.createFrom(this.cursor) : null;
    }


    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // The position must be valid, since getItem returns null otherwise.
        return ((NewsItemDB) getItem(position)).getId();
    }


    /**
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // fields
        NewsItemViewHolder holder;
        // if convert view are null
        if (convertView == null) {
            // create views
            final View root = LayoutInflater.from(this.context).inflate(R.layout.mnews_item, null);
            // create view holder
            holder = new NewsItemViewHolder(this, root);
        } else {
            // get view holder from tag of convert view
            holder = (NewsItemViewHolder) convertView.getTag();
        }
        // get news item at the position
        final NewsItemDB item = (NewsItemDB) getItem(position);
        // check if this item is the selected one
        final boolean selection = this.selectedItem != null && this.selectedItem.getId() == item.getId();
        // Every field is set on each bind because recycled rows keep the state of the item they
        // showed before. For the background, selection wins over read status, and unread rows stay
        // transparent.
        holder.titleView.setText(item.getTitle());
        // set news date
        holder.dateView.setText(this.dateFormat.format(new Date(item.getDate())));
        // read status of the item
        final boolean isRead = item.isRead();
        // change typefaces and backgrounds depending on read status
        // unread item date is bold
        holder.dateView.setTypeface(null, isRead ? Typeface.NORMAL : Typeface.BOLD);
        // unread item title is bold
        holder.titleView.setTypeface(null, isRead ? Typeface.NORMAL : Typeface.BOLD);
        // set selection painting
        holder.root.setBackgroundResource(selection ? R.color.item_news_sel_color : isRead ? R.color.item_news_read_color : android.R.color.transparent);
        // update holder
        holder.setItem(item);
        // update tag of convert view
        holder.root.setTag(holder);
        // all finished, just return the root view of line
        return holder.root;
    }

}
