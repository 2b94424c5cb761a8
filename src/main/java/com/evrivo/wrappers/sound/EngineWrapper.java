/*
 * Owns a dictionary engine used for sound lookup and playback. open creates the engine on first
 * use, opens the file region, selects word list 0 and attaches the launcher. playSound and
 * findSoundIndex forward to the engine, and getInfoSource exposes its header data.
 */
package com.evrivo.wrappers.sound;

import android.content.Context;

import com.evrivo.core2.ItemSource;
import com.evrivo.core.DictionaryController;
import com.evrivo.wrappers.engine.JNIEngine;

public class EngineWrapper {
    protected Context context;
	JNIEngine engine;
	protected DictionaryController launcher;
	public EngineWrapper(DictionaryController launcher, Context context) {
		this.launcher = launcher;
        this.context = context;
	}
	/**
	 * Variant 0 is passed to playSoundByIndex; engine must already exist, so open must be called
	 * first.
	 */
	public int playSound(int position) {
		return engine.playSoundByIndex(position, 0);
	}
	
	public int findSoundIndex(String text) throws java.io.IOException {
		return engine.nativeEngine.getSoundIndexByText(engine.nativeEngine.getId(), text);
	}

	public void close() throws com.evrivo.core2.DictionaryException {
		if (engine != null) {
			engine.close();
		}
	}

	/**
	 * Any failure is printed and swallowed. The engine then stays non-null even though opening
	 * failed, and the list selection and launcher step are skipped.
	 */
	public void open(String file, long offset, long length) {
		if (engine == null) {
			engine = new JNIEngine();
		}
		try {
			engine.open(file, offset, length);
			engine.setCurrentWordList(0);
			engine.setLauncher(launcher);
		} catch (Exception ignored) {
		    ignored.printStackTrace();
		}
	}
	
	public final ItemSource getInfoSource() {
		return new EngineInfoSource(this);
	}

	protected final JNIEngine getEngine() {
		return engine;
	}
}
