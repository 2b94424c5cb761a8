/*
 * Starts a MediaPlayer as soon as it reports that it is prepared, which is how AudioPlayer.play
 * begins playback.
 */
package com.evrivo.core;

import android.media.MediaPlayer;

final class PreparedStartListener implements MediaPlayer.OnPreparedListener {

    PreparedStartListener(AudioPlayer audioplayer) {
        owner = audioplayer;
    }

    public final void onPrepared(MediaPlayer mediaplayer) {
        mediaplayer.start();
    }

    final AudioPlayer owner;
}
