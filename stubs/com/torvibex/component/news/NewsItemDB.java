// Stand-in for the maker's ads/news component (its service can't be had): one news item as kept on the device.
package com.torvibex.component.news;

import android.database.Cursor;

import java.io.Serializable;

/**
 * createFrom reads the cursor's current row by column name; a nonzero read column gives true, a
 * missing column throws.
 */
public class NewsItemDB implements Serializable {
    private final long id;
    private final String title;
    private final String content;
    private final long date;
    private final boolean read;

    NewsItemDB(long id, String title, String content, long date, boolean read) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.date = date;
        this.read = read;
    }

    public static NewsItemDB createFrom(Cursor cursor) {
        return new NewsItemDB(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getString(cursor.getColumnIndexOrThrow("content")),
                cursor.getLong(cursor.getColumnIndexOrThrow("date")),
                cursor.getInt(cursor.getColumnIndexOrThrow("read")) != 0);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    // the item's content (HTML)
    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }
}
