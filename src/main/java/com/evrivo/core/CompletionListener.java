/*
 * Releases a MediaPlayer once it finishes playing, through AudioPlayer.releasePlayer, then passes
 * the event on to the wrapped listener if there is one; the constructor sets that listener to
 * null.
 */
package com.evrivo.core;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    CompletionListener(AudioPlayer audioplayer) {
        owner = audioplayer;
        listener = null;
    }

    public final void onCompletion(MediaPlayer mediaplayer) {
        com.evrivo.core.AudioPlayer.releasePlayer(mediaplayer);
        if (listener != null)
            listener.onCompletion(mediaplayer);
    }

    final MediaPlayer.OnCompletionListener listener;
    final AudioPlayer owner;
}
