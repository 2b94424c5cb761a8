/*
 * Keeps at most one DictionaryLookup per language code, each built by open from a region of a
 * dictionary file. open picks a SoundWrapper for Chinese and an EngineWrapper for other languages,
 * opens it, and stores the lookup under the language's code. getDictionary and findByDictionaryId
 * read the map, and closeAll closes every lookup before emptying the map.
 */
package com.evrivo.dictionary;

import android.content.Context;

import com.evrivo.core.DictionaryController;
import com.evrivo.core.Language;
import com.evrivo.wrappers.sound.EngineWrapper;
import com.evrivo.wrappers.sound.SoundWrapper;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registry of DictionaryLookup instances.
 */
public final class DictionaryRegistry {
    private Map dictionaries;
    private Context context;
    private DictionaryController launcher;

    public DictionaryRegistry(Context context, DictionaryController launcher) {
        this.context = context;
        this.launcher = launcher;

        // Keys are the Language.code values that open stores, so getDictionary must be given the
        // same code to find a lookup.
        dictionaries = new HashMap(2);
    }

    public final DictionaryLookup getDictionary(int lang) {
        return (DictionaryLookup) dictionaries.get(lang);
    }

    public final void closeAll() {
        Collection values = dictionaries.values();
        Iterator iter = values.iterator();

        while (iter.hasNext()) {
            DictionaryLookup d = (DictionaryLookup) iter.next();
            d.close();
        }

        // Clearing after closing keeps closed lookups from being returned by later queries.
        dictionaries.clear();
    }

    /**
     * Open dictionary, create corresponding DictionaryLookup object.
     */
    public final void open(String lang, String serial,
                     File file, long startOffset, long endOffset) {
        // get the language of the opened dictionary
        Language locale = Language.fromCode(lang);

        // opening engine
        EngineWrapper engWrapper = null;
        if (Language.Chinese == locale) {
            engWrapper = new SoundWrapper(launcher, context);
        } else {
            engWrapper = new EngineWrapper(launcher, context);
        }

        try {
            // On any exception the error is printed and no lookup is stored. An entry from an
            // earlier open for the same language stays in place.
            engWrapper.open(file.getAbsolutePath(), startOffset, endOffset);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        DictionaryLookup dict = new DictionaryLookup(locale, serial, engWrapper);

        // put replaces any lookup already stored under this code.
        dictionaries.put(locale.code, dict);
    }

    public final DictionaryLookup findByDictionaryId(int id) {
        DictionaryLookup result = null;

        Iterator iter = dictionaries.values().iterator();
        // Linear scan that returns null when no lookup has the id. When ids repeat, it returns
        // whichever match comes first in HashMap order.
        while (iter.hasNext()) {
            DictionaryLookup dict = (DictionaryLookup) iter.next();
            if (id == dict.getDictionaryId()) {
                result = dict;
                break;
            }
        }

        return result;
    }
}
