/*
 * plays audio bytes that ControllerHandler queues on the loader thread. Action 2 plays raw PCM at
 * the given frequency, using playPcm when the profile's morpho flag is on and playPcmOnce
 * otherwise. Action 4 writes the bytes to a temporary file and plays its descriptor, and any other
 * action does nothing. Locking on the class lets only one task run at a time across all instances,
 * and exceptions are printed rather than thrown, so they never leave the loader thread.
 */
package com.evrivo.core;

import com.evrivo.brand.DictionaryProfile;

import java.io.FileDescriptor;

public class IndexLoadTask implements Runnable {

    final DictionaryController controller;
    byte[] data;
    int freq;
    /**
     * selects the playback branch; the LOAD_INDEX case of ControllerHandler passes 2.
     */
    int action;

    public IndexLoadTask(DictionaryController controller, byte[] data, int freq, int action) {
        this.controller = controller;
        this.data = data;
        this.freq = freq;
        this.action = action;
    }

    @Override
    public void run() {
        synchronized (IndexLoadTask.class) {
            try {
                AudioPlayer audio = AudioPlayer.getInstance(controller.context.getApplicationContext());
                switch (action) {
                    case 2: {
                        if (DictionaryProfile.getInstance().isMorphoEnabled()) {
                            audio.playPcm(data, freq);
                        } else {
                            audio.playPcmOnce(data, freq);
                        }
                        break;
                    }
                    case 4: {
                        FileDescriptor fd = AudioPlayer.writeTempFile(controller.context.getApplicationContext(), data);
                        audio.play(controller.context.getApplicationContext(), fd);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
