// Stand-in for the maker's ads/news component (its ads/news server can't be had): keeps news items in a SQLite
// table on the device and gives the news screen its cursor (newest first). There is no server to pull from: items
// come in through addNews (what the server would push), which also posts the news notification while the user
// agrees to ads.
package com.torvibex.component.news;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

public class AdsManager {

    public enum AdsType { NEWS }

    private static final String CHANNEL = "news";
    private static AdsManager instance;

    private final Context context;
    private final SQLiteOpenHelper store;
    private Resources.Getters resources;

    private AdsManager(Context context) {
        this.context = context.getApplicationContext();
        store = new SQLiteOpenHelper(this.context, "news.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE news (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, date INTEGER, read INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized AdsManager getInstance(Context context) {
        if (instance == null)
            instance = new AdsManager(context);
        return instance;
    }

    public AdsManager initResources(Resources.Getters resources) {
        this.resources = resources;
        return this;
    }

    // no ads server: nothing to register for, pull or re-register (addNews reads the ads agreement each time)
    public void process() {
    }

    public void forcePullAdsAndNews() {
    }

    public void wipePushRegisterId() {
    }

    public void settingsChanged() {
    }

    public Cursor getNews() {
        return store.getReadableDatabase().query("news", null, null, null, null, null, "date DESC, _id DESC");
    }

    public void markAsRead(NewsItemDB item) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        store.getWritableDatabase().update("news", values, "_id = " + item.getId(), null);
    }

    public long addNews(String title, String content, long date) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content);
        values.put("date", date);
        long id = store.getWritableDatabase().insert("news", null, values);
        if (resources != null && resources.isAdsAgree())
            notifyNews((int) id, title);
        return id;
    }

    private void notifyNews(int id, String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, resources.getString(Resources.Strings.ADS_NOTIFICATION_BANNER_TITLE), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else
            builder = new Notification.Builder(context);
        Bundle extras = new Bundle();
        extras.putInt("ads_id", id);
        builder.setSmallIcon(resources.getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resources.getLargeNotificationIcon()))
                .setContentTitle(resources.getString(Resources.Strings.ADS_NOTIFICATION_BANNER_TITLE))
                .setContentText(title)
                .setContentIntent(resources.getHandleIntent(AdsType.NEWS, extras))
                .setAutoCancel(true);
        manager.notify(CHANNEL, id, builder.build());
    }
}
