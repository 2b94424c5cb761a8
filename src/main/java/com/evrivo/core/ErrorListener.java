/*
 * Handles a MediaPlayer error by releasing the player and passing the event on to the completion
 * listener if one is set. Returning true marks the error as handled, so MediaPlayer does not also
 * call its own completion listener.
 */
package com.evrivo.core;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {

    ErrorListener(AudioPlayer audioplayer) {
        owner = audioplayer;
        listener = null;
    }

    public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
        com.evrivo.core.AudioPlayer.releasePlayer(mediaplayer);
        if (listener != null)
            listener.onCompletion(mediaplayer);
        return true;
    }

    final MediaPlayer.OnCompletionListener listener;
    final AudioPlayer owner;
}
