// Stand-in for the maker's http_downloader component (not to be had): downloads each request over HTTP
// (HttpURLConnection, resuming a partial file with a Range request) into its destination file on a thread of its own,
// tells the listeners on the main thread and, when asked, keeps a notification built from the caller's
// DownloadClientHelper. Pause keeps the partial file, cancel deletes it.
package com.torvibex.component.http_downloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Pair;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Downloader {
    private static final String CHANNEL = "http_downloader";

    private final Context context;
    private final DownloadClientHelper helper;
    private DownloadListener listener;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    private final Map<String, Task> active = new ConcurrentHashMap<String, Task>();

    public Downloader(Context context, DownloadClientHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void registerListener(DownloadListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void unregisterListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public List<DownloadListener> getListeners() {
        return listeners;
    }

    public void add(Request request) {
        if (active.containsKey(request.url))
            return;
        Task task = new Task(request);
        active.put(request.url, task);
        new Thread(task, "http_downloader").start();
    }

    public void cancel(Request request) {
        stop(request, Status.CANCELED);
    }

    public void pause(Request request) {
        stop(request, Status.PAUSED);
    }

    private void stop(Request request, Status status) {
        Task task = active.remove(request.url);
        if (task != null) {
            task.stopStatus = status;
            HttpURLConnection connection = task.connection;
            if (connection != null)
                connection.disconnect();
        }
    }

    public boolean hasDownloading(Request request) {
        return active.containsKey(request.url);
    }

    public void removeNotification(Request request) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(request.url.hashCode());
    }

    private void update(final Task task, final Status status, final DownloadListener.Type type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = task.info;
                if (status != null) {
                    info.setStatus(status);
                    if (status != Status.CONNECTING && status != Status.DOWNLOADING && active.get(info.url) == task)
                        active.remove(info.url);
                }
                if (listener != null)
                    listener.onDownloadChanged(info, type);
                for (DownloadListener l : listeners)
                    l.onDownloadChanged(info, type);
                if (helper != null && info.request.showNotification)
                    showNotification(task, type);
            }
        });
    }

    private void showNotification(Task task, DownloadListener.Type type) {
        DownloadInfo info = task.info;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (info.status == Status.PAUSED || info.status == Status.CANCELED) {
            manager.cancel(info.url.hashCode());
            return;
        }
        boolean running = info.status == Status.CONNECTING || info.status == Status.DOWNLOADING;
        RemoteViews views = new RemoteViews(context.getPackageName(), helper.getLayout(info, DownloadClientHelper.LAYOUT.NOTIFICATION));
        views.setImageViewBitmap(helper.getId(DownloadClientHelper.ID.LARGE_ICON), helper.getLargeIcon(info));
        views.setImageViewResource(helper.getId(DownloadClientHelper.ID.SMALL_ICON), helper.getSmallIcon(info));
        views.setTextViewText(helper.getId(DownloadClientHelper.ID.TITLE), helper.getString(info, DownloadClientHelper.STRINGS.TITLE));
        views.setTextViewText(helper.getId(DownloadClientHelper.ID.TEXT), helper.getString(info, DownloadClientHelper.STRINGS.TEXT));
        views.setTextViewText(helper.getId(DownloadClientHelper.ID.SUB_TEXT), helper.getString(info, DownloadClientHelper.STRINGS.SUB_TEXT));
        views.setTextViewText(helper.getId(DownloadClientHelper.ID.WHEN), DateFormat.getTimeFormat(context).format(new Date(task.started)));
        if (running) {
            boolean known = DownloadInfo.canShowProgress(info);
            views.setProgressBar(helper.getId(DownloadClientHelper.ID.PROGRESS), 100, known ? (int) (info.currentBytes * 100 / info.request.fileSize) : 0, !known);
            if (known)
                views.setTextViewText(helper.getId(DownloadClientHelper.ID.INFO), helper.getString(info, DownloadClientHelper.STRINGS.SIZE)
                        + (info.speed > 0 ? ", " + helper.getString(info, DownloadClientHelper.STRINGS.SPEED) + ", " + helper.getString(info, DownloadClientHelper.STRINGS.REMAINING) : ""));
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else
            builder = new Notification.Builder(context);
        builder.setSmallIcon(helper.getSmallIcon(info)).setContent(views).setContentIntent(helper.getHandleIntent(info, type))
                .setWhen(task.started).setOngoing(running).setAutoCancel(!running).setOnlyAlertOnce(true);
        manager.notify(info.url.hashCode(), builder.build());
    }

    private static Status httpStatus(int code) {
        if (code == 500)
            return Status.HTTP_CODE_500_INTERNAL_ERROR;
        if (code == 503)
            return Status.HTTP_CODE_503_UNAVAILABLE;
        if (code >= 300 && code < 400)
            return Status.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT;
        if (code >= 400 && code < 600)
            return Status.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER;
        return Status.HTTP_CODE_all_UNHANDLED_OTHER;
    }

    private final class Task implements Runnable {
        final Request request;
        final DownloadInfo info;
        final long started = System.currentTimeMillis();
        volatile Status stopStatus;
        volatile HttpURLConnection connection;

        Task(Request request) {
            this.request = request;
            this.info = new DownloadInfo(request);
        }

        @Override
        public void run() {
            update(this, Status.CONNECTING, DownloadListener.Type.STATE);
            File file = new File(request.destDir, request.destFilename);
            Status result;
            try {
                result = download(file);
            } catch (RuntimeException e) {
                result = Status.UNKNOWN_ERROR;
            }
            if (stopStatus != null)
                result = stopStatus;
            if (result == Status.CANCELED)
                file.delete();
            update(this, result, DownloadListener.Type.STATE);
        }

        private Status download(File file) {
            long offset = file.length() < request.fileSize ? file.length() : 0;
            if (!Utils.hasEnoughFreeSpaceInFileSystemFor(request.destDir, request.fileSize - offset))
                return Status.STORAGE_INSUFFICIENT_SPACE;
            HttpURLConnection c;
            int code;
            try {
                c = connection = (HttpURLConnection) new URL(request.url).openConnection();
                c.setConnectTimeout(30000);
                c.setReadTimeout(30000);
                if (request.headers != null)
                    for (Pair<String, String> header : request.headers)
                        c.setRequestProperty(header.first, header.second);
                if (offset > 0)
                    c.setRequestProperty("Range", "bytes=" + offset + "-");
                if (stopStatus != null)
                    return stopStatus;
                code = c.getResponseCode();
            } catch (ProtocolException e) {
                return Status.TOO_MANY_REDIRECTS;
            } catch (IOException e) {
                return Status.NETWORK_UNAVAILABLE;
            }
            if (code == 416)
                return Status.HTTP_CANNOT_RESUME;
            if (code != 200 && code != 206)
                return httpStatus(code);
            if (code == 200)
                offset = 0;
            info.currentBytes = offset;
            update(this, Status.DOWNLOADING, DownloadListener.Type.STATE);
            InputStream in = null;
            OutputStream out = null;
            boolean writing = false;
            try {
                in = c.getInputStream();
                writing = true;
                request.destDir.mkdirs();
                out = new FileOutputStream(file, offset > 0);
                writing = false;
                byte[] buffer = new byte[16384];
                long last = System.currentTimeMillis();
                for (int n; (n = in.read(buffer)) != -1 && stopStatus == null; ) {
                    writing = true;
                    out.write(buffer, 0, n);
                    writing = false;
                    info.currentBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= 500) {
                        info.speed = (info.currentBytes - offset) * 1000 / (now - started);
                        last = now;
                        update(this, null, DownloadListener.Type.PROGRESS);
                    }
                }
                writing = true;
                out.close();
                if (!request.noIntegrity && stopStatus == null && info.currentBytes != request.fileSize)
                    return Status.HTTP_DATA_ERROR;
                return Status.SUCCESSFULL;
            } catch (IOException e) {
                return writing ? Status.FILE_ERROR : Status.HTTP_DATA_ERROR;
            } finally {
                try {
                    if (in != null)
                        in.close();
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    // already reported
                }
                c.disconnect();
            }
        }
    }
}
