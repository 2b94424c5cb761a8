/*
 * Plays short sounds through one process-wide instance, either from a file descriptor, URI or path
 * through MediaPlayer, or from raw 16-bit mono PCM bytes through a static AudioTrack. MediaPlayer
 * playback is driven by listeners: play prepares the player, and the listener classes start it,
 * release it or handle its errors. PCM playback sets the shared playing flag and posts a task on
 * the main looper that, after the computed clip length, clears the flag and releases the track.
 * playPcm may cut off a clip already playing, while playPcmOnce never interrupts one.
 */
package com.evrivo.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class AudioPlayer {

    /**
     * Double-checked lazy creation: the volatile field keeps other threads from seeing a
     * half-built object, and only the first caller's context is used.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null)
            synchronized (com.evrivo.core.AudioPlayer.class) {
                if (instance == null)
                    instance = new AudioPlayer(context);
            }
        return instance;
    }

    /**
     * Copies the bytes into a temp file in the cache dir and returns the descriptor of a new input
     * stream on it, so it can be passed to play; the file is only removed at VM exit.
     */
    public static FileDescriptor writeTempFile(Context context, byte data[]) throws IOException {
        File file = File.createTempFile("temp", "mp3", context.getCacheDir());
        file.deleteOnExit();
        BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(file));
        bufferedoutputstream.write(data);
        bufferedoutputstream.close();
        FileInputStream fileinputstream = new FileInputStream(file);
        return fileinputstream.getFD();
    }

    /**
     * An IllegalStateException from stop or release is swallowed, so the listener paths that call
     * this never see it.
     */
    protected static void releasePlayer(MediaPlayer mediaplayer) {
        if (mediaplayer != null)
            try {
                mediaplayer.stop();
                mediaplayer.release();
            } catch (IllegalStateException illegalstateexception) { }
    }

    private AudioPlayer(Context context) {
        handler = new Handler(Looper.getMainLooper());
        audioManager = (AudioManager) context.getSystemService("audio");
        // Stream 3 is STREAM_MUSIC; its volume is read once here and reused for every later
        // MediaPlayer.
        volume = audioManager.getStreamVolume(3);
    }

    public final void play(Context context, Object obj)
            throws IOException {
        // Does nothing for a null source or while the previous player is still playing. If a
        // listener has already released the previous player, isPlaying throws; that is caught and
        // a new player is built anyway.
        if (obj == null)
            return;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying())
                    return;
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (IllegalStateException illegalstateexception) {
                illegalstateexception.printStackTrace();
            }
        }
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
            // The source is chosen by type: FileDescriptor, then Uri, else the object's string
            // form as a path or URL.
            if (obj instanceof FileDescriptor)
                mediaPlayer.setDataSource((FileDescriptor) obj);
            else
                if (obj instanceof Uri)
                    mediaPlayer.setDataSource(context, (Uri) obj);
                else
                    mediaPlayer.setDataSource(obj.toString());
            // The stream type has to be set before prepare to take effect.
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.setOnPreparedListener(new PreparedStartListener(this));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(new com.evrivo.core.ErrorListener(this));
            mediaPlayer.prepare();
        }
    }

    /**
     * While a clip plays, a call with identical content (equal, nonzero hash) is ignored. Any
     * other content stops the track, cancels the pending stop task and runs it at once, so playing
     * and the track are reset before the new clip starts.
     */
    public final synchronized void playPcm(byte data[], int i) {
        int j;
        long l;
        Handler handler1;
        j = Arrays.hashCode(data);
        if (data == null)
            return;
        if (playing) {
            if (lastHash == 0 || j != lastHash) {
                track.stop();
                handler.removeCallbacks(stopTask);
                stopTask.run();
            } else {
                return;
            }
        }
        // Length in ms assumes 2 bytes per sample and one channel: 32000 bytes at 16000 Hz gives
        // 1000 * 32000 / 32000 = 1000 ms.
        l = (long) (1000F * ((float) data.length / (2.0F * (float) i)));
        playing = true;
        lastHash = j;
        // Static-mode track (0) of mono (4) 16-bit PCM (2) on the music stream, with its buffer
        // sized to the whole clip so that one write holds all of it.
        track = new AudioTrack(3, i, 4, 2, data.length, 0);
        track.setStereoVolume(1.0F, 1.0F);
        track.write(data, 0, data.length);
        track.play();
        stopTask = new PlayerStopTask(this);
        handler1 =  handler;
        handler1.postDelayed(stopTask, l);
    }

    /**
     * Leaves a playing clip alone and plays through a local track, so it sets neither lastHash nor
     * the shared track field; its release task clears playing when the clip ends.
     */
    public final synchronized void playPcmOnce(byte data[], int i) {
        if(data == null)
            return;
        if(playing)
            return;
        long l = (long) (1000F * ((float) data.length / (2.0F * (float) i)));
        playing = true;
        AudioTrack audiotrack = new AudioTrack(3, i, 4, 2, data.length, 0);
        audiotrack.setStereoVolume(1.0F, 1.0F);
        audiotrack.write(data, 0, data.length);
        audiotrack.play();
        (new Handler(Looper.getMainLooper())).postDelayed(new com.evrivo.core.TrackReleaseTask(this, audiotrack), l);
    }

    private MediaPlayer mediaPlayer;
    private static volatile AudioPlayer instance = null;
    private AudioManager audioManager;
    private int volume;
    /**
     * Busy flag shared by both PCM methods; PlayerStopTask or TrackReleaseTask clears it on the
     * main thread.
     */
    boolean playing;
    private Handler handler;
    private int lastHash;
    AudioTrack track;
    private Runnable stopTask;

}
