package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.AlertDialog;

import com.torvibex.component.ivs.model.IvsUser;

import java.util.HashSet;
import java.util.LinkedList;

/**
 * Manages the running serial check task and its listeners.
 */
public final class ProgressDialogManager {
    private static ProgressDialogManager instance;
    /**
     * At most one task is current. show() cancels it before starting another.
     */
    SerialResultHandler currentTask;
    HashSet<ListCallback> listeners = new HashSet<ListCallback>(2);

    private ProgressDialogManager() {        
    }

    /**
     * @return a singleton <em>dialog</em> manager.
     */
    public static ProgressDialogManager getInstance() {
        if (null == instance) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    /**
     * Forgets the given task if it is the current one.
     * @param manager the manager instance.
     * @param task the finished task.
     */
    static void clearTask(ProgressDialogManager manager, SerialResultHandler task) {
        // Checks identity so a task that finishes late cannot clear a newer task started by
        // show().
        if (manager.currentTask == task) {
            manager.currentTask = null;
        }
    }

    /**
     * Passes the given list to every listener.
     * @param manager the manager instance.
     * @param list the list to pass on.
     */
    static void notifyListeners(ProgressDialogManager manager, LinkedList list) {
        // Listeners must not add or remove listeners inside onListReady, or the HashSet iterator
        // throws ConcurrentModificationException.
        for (ListCallback listener : manager.listeners) {
            listener.onListReady(list);
        }
    }

    /**
     * @param activity the topmost activity.
     * @param aboutDialog the dialog to update.
     * @param users the users to check.
     * @param userToken the user token.
     */
    public final void show(Activity activity, AlertDialog aboutDialog, LinkedList<IvsUser> users, String userToken) {
        cancel(); // cancel current operation
        currentTask = new SerialCheckDialog(activity, aboutDialog, users, userToken, (byte) 0);
        currentTask.start();
    }

    /**
     * Adds a listener for receiving updates.
     * @param listener the listener to add as a callback.
     */
    public final void addListener(ListCallback listener) {
        listeners.add(listener);
    }

    /**
    * Cancels the current running task.
    */
    public final void cancel() {
       if (null != currentTask) {
           // After the reference is dropped, a later clearTask call for this task matches nothing
           // and changes nothing.
           currentTask.cancelled = true;
           currentTask.cancel();
           currentTask = null;
       }
    }

    /**
     * Removes a listener previously added for receiving updates.
     * @param listener the listener to remove.
     */
    public final void removeListener(ListCallback listener) {
        listeners.remove(listener);
    }
}
