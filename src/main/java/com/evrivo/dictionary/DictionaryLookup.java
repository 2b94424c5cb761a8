/*
 * Wraps one opened dictionary engine for a single language and finds sound indices for words.
 * lookupWord runs findIndex, which first passes the text through AppUtils.wrapTextForHtml.
 * findIndex then asks the wrapper once per tab-separated piece for Chinese, or once with an
 * accent-folded retry for other languages. A hit marks the word item starred. The returned index
 * can be passed to findWord, and close releases the wrapper.
 */
package com.evrivo.dictionary;

import com.evrivo.core2.DictionaryException;
import com.evrivo.core2.ItemSource;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.sound.EngineWrapper;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Encapsulates dictionary lookup engine
 * @see DictionaryRegistry
 */
public final class DictionaryLookup {
    private Pattern tabPattern = Pattern.compile("\t");

    private Language language;
    private int dictionaryId;
    private AccentFolder accentFolder;

    private EngineWrapper wrapper;

    public DictionaryLookup(Language language, String dictionaryIdStr, EngineWrapper wrapper) {
        this.language = language;
        // Computed with AppUtils.bytesToInt followed by AppUtils.reverseByteOrder.
        // DictionaryRegistry.findByDictionaryId compares ids against this value.
        dictionaryId = AppUtils.reverseByteOrder(AppUtils.bytesToInt(dictionaryIdStr));
        this.wrapper = wrapper;

        accentFolder = new AccentFolder();
    }

    private int findIndex(String word) {
        int index = -1;

        // A null wrapper or a null word returns -1 without calling the engine.
        if ((wrapper != null) && (word != null)) {
            word = AppUtils.wrapTextForHtml(word, false);
            try {
                if (language == Language.Chinese) {
                    // Pieces are tried in order and the first index other than -1 wins. For
                    // example, "a\tb" tries "b" only if "a" was not found.
                    String colons[] = tabPattern.split(word);
                    for (String c : colons) {
                        index = wrapper.findSoundIndex(c);
                        if (index != -1) {
                            break;
                        }
                    }
                } else {
                    index = wrapper.findSoundIndex(word);
                    // The folded retry runs only when the exact form missed and the text holds a
                    // char in the U+00C0–U+00FF range.
                    if (index == -1 && AccentFolder.indexOfAccent(word) != -1) {
                        index = wrapper.findSoundIndex(accentFolder.removeAccents(word));
                    }
                }
            } catch (IOException e) {
                // An IOException can only interrupt a call whose earlier calls all returned -1, so
                // the method returns -1 after printing the trace.
                e.printStackTrace();
            }
        }

        return index;
    }

    public final int getDictionaryId() {
        return dictionaryId;
    }

    public final synchronized int findWord(int idx) {
        return wrapper.playSound(idx);
    }

    /**
     * Synchronized on this lookup, like findWord and getDictionary. The index is returned even
     * when wordItem is null.
     */
    public final synchronized int lookupWord(WordItem wordItem, String text) {
        int index = findIndex(text);
        if ((index != -1) && (wordItem != null)) {
            wordItem.setStarred();
        }

        return index;
    }

    public final synchronized ItemSource getDictionary() {
        return wrapper.getInfoSource();
    }

    public final void close() {
        if (wrapper != null)
        {
            // Locks the wrapper itself rather than this lookup. A DictionaryException from close
            // is printed and not rethrown.
            synchronized (wrapper)
            {
                try {
                    wrapper.close();
                } catch (DictionaryException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
