/*
 * Extends the engine wrapper with a second engine opened on the app's dictionary, from an APK
 * asset or a base file. open picks a list in that dictionary that matches the main engine's
 * current list. findSoundIndex needs an exact headword match in that list and then asks the main
 * engine whether a sound exists. playSound turns a stored index back into a sound id and plays it
 * through the main engine. Both return -1 whenever the second engine is missing.
 */
package com.evrivo.wrappers.sound;

import android.content.Context;

import com.belvimex.elt.oldae.DictType;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppUtils;
import com.evrivo.core.DictionaryController;
import com.evrivo.wrappers.engine.Alphabet;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;
import com.evrivo.wrappers.engine.WordList;

import java.io.File;

public final class SoundWrapper extends EngineWrapper {
	
	private JNIEngine soundEngine = null;
	
	public SoundWrapper(DictionaryController launcher, Context context) {
		super(launcher, context);
	}
	
	@Override
	public final int playSound(int soundIndex) {
		if (soundEngine == null)
			return -1;
		JNIEngine engine = getEngine();
		if (engine == null)
			return -1;
		// The word's text in translationVariant is the sound id that the main engine plays.
		String soundId = soundEngine.getWordByIndex(soundIndex, translationVariant);
		if (engine.nativeEngine.PlaySoundByText(engine.nativeEngine.getId(), soundId)) {
			return soundIndex;
		}
		return -1;
	}
	
	/*
	 * Returns the index of a word that matches the text and has a sound, or -1 if no sound was found
	 */
	@Override
	public final int findSoundIndex(String text) {
		if (soundEngine == null)
			return -1;
		JNIEngine engine = getEngine();
		if (engine == null)
			return -1;
		// findMostSimilarWord can return a near match, so the headword is compared exactly next; a
		// negative index means no candidate.
		int wordIndex = soundEngine.findMostSimilarWord(text);
		if (wordIndex < 0) {
			return -1;
		}
		String word = soundEngine.getWordByIndex(wordIndex, headwordVariant);
		if (soundEngine.compareStrings(word, text) != 0) {
			return -1;
		}
		
		// Only an exact match reaches this point. Its translationVariant text is the id checked
		// for a sound, and the result is the soundEngine word index that playSound accepts.
		String soundId = soundEngine.getWordByIndex(wordIndex, translationVariant);
		if (engine.nativeEngine.IsWordHasSound(engine.nativeEngine.getId(), soundId)) {
			return wordIndex;
		}
		return -1;
	}
	
	@Override
	public final void close() throws com.evrivo.core2.DictionaryException {
		// The main engine is closed first, then the second engine, which is nulled so the lookups
		// return -1.
		super.close();
		if (soundEngine != null) {
			soundEngine.close();
			soundEngine = null;
		}
	}
	
	/**
	 * Set by open from the chosen list; they keep their last values if no list qualifies.
	 */
	private int headwordVariant;
	private int translationVariant;
	
	@Override
	public final void open(String path, long offset, long length) {
		super.open(path, offset, length);
		JNIEngine engine = getEngine();
		if (engine != null) {
			int currentList = engine.getCurrentWordList();
			// A candidate list must have exactly this many words to count as matching.
			int currentCount = engine.getWordList(currentList).getWordCount();
	
			Alphabet alphabet = Alphabet.EAlphabet_Chin_Hierogliph;
			// Any engine from an earlier open is closed before a new one is created.
			if (soundEngine != null) {
				soundEngine.close();
				soundEngine = null;
			}
			soundEngine = new JNIEngine();

            try {

                // The dictionary is opened from the APK region if the asset exists, otherwise from
                // the whole base file, where offset and length 0 are passed.
                if (AppUtils.hasAsset(context, DictType.DICT)) {
                    soundEngine.open(AppUtils.getApkPath(context), AppUtils.getAssetOffset(context, DictType.DICT), AppUtils.getAssetLength(context, DictType.DICT));
                } else {
                    File f = new File(LaunchApplication.getBase());
                    soundEngine.open(f.getAbsolutePath(), 0, 0);
                }

				int count = soundEngine.getWordListCount();
				int sound;

				for (sound = 0; sound < count; sound++) {
					WordList soundWL = soundEngine.getWordList(sound);
					// A list qualifies if it is a DICTIONARY list in the Chinese hieroglyph
					// alphabet and its word count equals the main list's; the loop stops only once
					// both real variant indices are non-negative.
					if (soundWL.getType() == JNIEngine$eWordListType.DICTIONARY && soundEngine.getWordListAlphabet(sound) == alphabet
					 && soundWL.getWordCount() == currentCount) {
						soundEngine.setCurrentWordList(sound);
						headwordVariant = soundEngine.getRealVariantIndex(0);
						translationVariant = soundEngine.getRealVariantIndex(1);
						if (headwordVariant >= 0 && translationVariant >= 0)
							break;
					}
				}
				// sound equals count only when the loop ended without a break, even if the last
				// list matched with a negative variant; the unused engine is then closed.
				if (sound >= count) {
					soundEngine.close();
					soundEngine = null;
				}
			} catch (Exception e) {
				// Any exception leaves soundEngine null, so both lookups return -1 until the next
				// successful open.
				soundEngine = null;
			}
			if (soundEngine != null) {
				soundEngine.setLauncher(launcher);
			}
		}
	}
}
