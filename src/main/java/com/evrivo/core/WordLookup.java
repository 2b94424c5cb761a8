/*
 * Finds the base forms of a query through a MorphologyWrapper and packs them into a WordListEntry.
 * Lookups come in linked pairs: loadPair opens each one's morphology data and points each one at
 * the other. A lookup answers only when its MorphologyIndex is loaded and active and its wrapper
 * was kept; a base with no name or offset drops the wrapper entirely.
 */
package com.evrivo.core;

import android.text.TextUtils;

import com.evrivo.core2.DictionaryException;
import com.evrivo.morphology.BaseFormEntry;
import com.evrivo.wrappers.morphology.MorphologyWrapper;

public final class WordLookup {

    public WordLookup(MorphologyIndex morphologyindex) {
        gate = morphologyindex;
        cache = new MorphologyWrapper();
    }

    // Loads the morphology base of each lookup and links the two lookups to each other.
    static void loadPair(WordLookup first, String path, String name, long offset, long length,
            String secondPath, String secondName, long secondOffset, long secondLength, WordLookup second) {
        load(first, path, name, offset, length, second);
        // load has just set first.next to second, so this loads second and links it back to first.
        load(first.next, secondPath, secondName, secondOffset, secondLength, first);
    }

    private static void load(WordLookup lookup, String path, String name, long offset, long length, WordLookup next) {
        lookup.next = next;
        lookup.ready = false;
        // An empty name or an offset of -1 means there is no base: the wrapper is dropped, so
        // isReady and lookup fail. A failed open keeps the wrapper but leaves ready false.
        if (!TextUtils.isEmpty(name) && offset != -1L) {
            try {
                lookup.cache.open(path, offset, length);
                lookup.ready = true;
            } catch (DictionaryException exception) {
                exception.printStackTrace();
            }
        } else {
            lookup.cache = null;
        }
    }

    public final WordListEntry lookup(String query, Dictionary dictionary) {
        WordListEntry wordlistentry = null;
        // Returns null when the index is not loaded or is inactive, when the wrapper was dropped,
        // or when the query is null or blank.
        if (!MorphologyIndex.isLoaded(gate) || !gate.isActive() || cache == null || query == null || query.trim().length() == 0) {
            return wordlistentry;
        }
        query = AppUtils.wrapTextForHtml(query, false).trim();
        boolean flag = false;
        // A query that contains any of the separators skips the base-form search and yields null.
        int j = MorphologyIndex.separators.length;
        int k = 0;
        do {
            if (k >= j)
                break;
            if (query.indexOf(MorphologyIndex.separators[k]) != -1) {
                flag = true;
                break;
            }
            k++;
        } while (true);
        BaseFormEntry forms[] = null;
        if (!flag)
            forms = cache.getBaseForms(query);
        if (forms == null || forms.length == 0) {
            return wordlistentry;
        } else {
            // The entry stores the query's nearest index and whether the query has an exact entry.
            wordlistentry = new WordListEntry(query, dictionary.getWordIndexByText(query), dictionary.findWordIndexExact(query) != -1);
            wordlistentry.starred = true;
            // For each form, starred stays true only while every base form equals the query,
            // ignoring case and surrounding space. marked turns true if any form differs from the
            // first one, compared case-sensitively. A form is inDictionary when it differs from
            // the query yet has an exact entry, and the first such index becomes listPosition if
            // that is still -1. For example, query "went" with one form "go" in the dictionary
            // gives starred false, marked false and listPosition at "go".
            int i = 0;
            while (i < forms.length) {
                boolean flag1 = false;
                if (query.toLowerCase().trim().compareTo(forms[i].baseForm.toLowerCase().trim()) == 0)
                    flag1 = true;
                wordlistentry.starred &= flag1;
                boolean flag2 = wordlistentry.marked;
                wordlistentry.marked = flag2 | forms[0].baseForm.compareTo(forms[i].baseForm) != 0;
                int index = dictionary.findWordIndexExact(forms[i].baseForm);
                forms[i].inDictionary = !flag1 && index != -1;
                if (forms[i].inDictionary && wordlistentry.listPosition == -1)
                    wordlistentry.listPosition = index;
                i++;
            }
            wordlistentry.morphology = forms;
            return wordlistentry;
        }
    }

    public final MorphologyWrapper getCache() {
        return cache;
    }

    public final WordLookup getNext() {
        return next;
    }

    public final boolean isReady() {
        return cache != null && ready;
    }

    final MorphologyIndex gate;
    WordLookup next;
    MorphologyWrapper cache;
    boolean ready;
}
