/*
 * Wraps one native dictionary engine instance. Most calls forward to the Native object and pass
 * its own id, while compareStrings and getLocalizedText call it without an id. open must succeed
 * before the query methods are used. getWordList and createTextSource return lightweight views
 * that query this engine again on each call rather than caching results.
 */
package com.evrivo.wrappers.engine;

import com.evrivo.core.DictionaryController;
import com.evrivo.jni.engine.Native;

public final class JNIEngine {
	/**
	 * One Native object per wrapper; its getId value selects the instance in every call that
	 * passes an id.
	 */
	public final Native nativeEngine = new Native();
	
	private String path;
	
	public final int setCurrentWordList(int index) {
		// Most lookups by word index, such as getWordByIndex, findMostSimilarWord and the sound
		// calls, work on the list selected here.
		return nativeEngine.setCurrentWordlist(nativeEngine.getId(), index);
	}
	
	public final int findMostSimilarWord(String word) {
		return nativeEngine.getMostSimilarWordByText(nativeEngine.getId(), word);
	}
	public final int compareStrings(String word1, String word2) {
		// Returns 0 for equal strings; SoundWrapper depends on this to reject near matches.
		return nativeEngine.strCmpA(word1, word2);
    }
	public final String getWordByIndex(int index, int type) {
		return nativeEngine.getWordByIndex(nativeEngine.getId(), index, type);
	}
	public final void close() {
		if (nativeEngine != null) {
			nativeEngine.close(nativeEngine.getId());
		}
	}

	public final void setLauncher(DictionaryController launcher) {
		nativeEngine.setLauncher(launcher);
	}
	public final void setCallback(EngineCallback callback) {
		nativeEngine.setCallback(callback);
	}
	public final void open(String path, long offset, long length) throws Exception {
		// The path is stored before the open attempt, so getPath returns it even after a failed
		// open.
		this.path = path;
		int errorId = nativeEngine.open(path, nativeEngine.getId(), offset, length);
		// Any non-zero native code becomes an Exception carrying the code in hex, the path and the
		// offset.
		if (errorId != 0) {
			throw new Exception(String.format("errorId = 0x%X, path = %s, offset = %d", errorId, path, offset));
		}
	}
	
	public final int setCatalog(int index) {
		return nativeEngine.setCatalog(nativeEngine.getId(), index);
	}
	public final int playSoundByIndex(int index, int variant) {
		// The variant comes from the caller, while the two middle arguments are always 1 and -1.
		return nativeEngine.playSoundByIndex(nativeEngine.getId(), index, 1, -1,  variant);
	}
	public final String getPath() {
		return path;
	}
	
	public final int getWordListCount() {
		return nativeEngine.getNumberOfList(nativeEngine.getId());
	}
	
	public final Alphabet getWordListAlphabet(int listIndex) {
		// The native alphabet code is converted with Alphabet.fromCode.
		return Alphabet.fromCode(nativeEngine.getAlphabetType(nativeEngine.getId(), listIndex));
	}
	
	public final String getLocalizedText(int wordIndex, int type) {
		return nativeEngine.getDictionaryLocalizedText(wordIndex, type);
	}
	
	public final int getCurrentWordList() {
		return nativeEngine.getCurrentWordList(nativeEngine.getId());
	}
	
	public final WordList getWordList(int i) {
		// Creates a new view per call and does not check i against getWordListCount.
		return new JNIEngineWordList(this, i);
	}
	
	public final TextSource createTextSource() {
		return new JNIEngineTextSource(this);
	}

	public final void setRegistrationMode(int mode) {
		nativeEngine.setRegistrationMode(nativeEngine.getId(), mode);
	}

	public final int getMajorVersion() {
		return nativeEngine.getDictionaryMajorVersion(nativeEngine.getId());
	}

    public final int getRealVariantIndex(int i) {
        return nativeEngine.getRealVariantIndexByTypeVariant(nativeEngine.getId(), i);
    }

    public final int getMinorVersion() {
		return nativeEngine.getDictionaryMinorVersion(nativeEngine.getId());
	}

    public final void clearTranslate() {
        nativeEngine.clearTranslate(nativeEngine.getId());
    }
}
