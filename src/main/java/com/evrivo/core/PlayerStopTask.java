/*
 * Ends a playPcm clip: clears the playing flag and releases whichever track the player's field
 * holds when it runs.
 */
package com.evrivo.core;

final class PlayerStopTask implements Runnable {

    public final void run() {
        owner.playing = false;
        owner.track.release();
    }

    final AudioPlayer owner;

    PlayerStopTask(AudioPlayer audioplayer) {
        owner = audioplayer;
    }
}
