/*
 * Ends a playPcmOnce clip: clears the player's playing flag and releases the exact track it was
 * created with, not the player's shared track field.
 */
package com.evrivo.core;

import android.media.AudioTrack;

final class TrackReleaseTask implements Runnable {

    public final void run() {
        owner.playing = false;
        track.release();
    }

    final AudioPlayer owner;
    final AudioTrack track;

    TrackReleaseTask(AudioPlayer audioplayer, AudioTrack audiotrack) {
        owner = audioplayer;
        track = audiotrack;
    }
}
