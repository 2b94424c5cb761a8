package com.belvimex.elt.oldae;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.torvibex.dictionary.LaunchApplication;

import java.util.HashSet;

/**
 * Implements a simple watcher for media changes.
 */
public final class MediaMountWatcher {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static MediaMountWatcher instance;
    /**
     * A set, so adding the same listener twice still notifies it once.
     */
    private HashSet<MediaListener> listeners = new HashSet<MediaListener>(2);
    private BroadcastReceiver receiver;

    private MediaMountWatcher() {     
    }

    /**
     * @return the singleton media mount watcher instance.
     */
    public static MediaMountWatcher getInstance() {        
        if (null == instance) {
            instance = new MediaMountWatcher();
        }
        return instance;
    }

    /**
     * Adds the supplied listener to the watcher listener set.
     * @param listener the media listener to be added as a callback.
     */    
    public final void addListener(MediaListener listener) {
        listeners.add(listener);
    }

    /**
     * Registers the media broadcast receiver, replacing a previously registered one.
     */
    public final void register() {
        // The old receiver is unregistered first, so repeated calls never leave two receivers
        // handling the same broadcast.
        if (null != receiver) {
            LaunchApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
        IntentFilter activeFilter = new IntentFilter();
        // Media broadcasts carry a file: data URI, so a filter without this scheme would not match
        // them.
        activeFilter.addDataScheme("file");
        activeFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        activeFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        activeFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        receiver = new MediaReceiver(this);
        LaunchApplication.getInstance().registerReceiver(receiver, activeFilter);
    }

    /**
     * Removes the given listener from the set of watcher listeners.
     * @param listener the media listener to be removed.
     */
    public final void removeListener(MediaListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies all the listeners of a media change.
     */
    final void notifyListeners() {
        // Listeners must not add or remove listeners inside onMediaChanged. The HashSet iterator
        // would throw ConcurrentModificationException.
        for (MediaListener listener : listeners) {
            listener.onMediaChanged();
        }
    }
}
