/*
 * Parses a property-list style XML of topics with SAX and registers each topic as a folder on a
 * WordViewHost, with its entries as word items. An outer dict is a topic carrying a Name. Each
 * inner dict is an entry whose Text, SpeechPart and Language strings are resolved into word items
 * through the Dictionary. A stack of open tags, checked against a table of allowed parent-child
 * pairs, rejects unexpected nesting. Flags track whether parsing is inside a topic or an entry,
 * and every structural or lookup problem throws the same shared SAXException, which ends the
 * parse.
 */
package com.evrivo.brand;

import android.text.TextUtils;

import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;
import com.evrivo.wrappers.engine.WordList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class FavouritesXmlHandler extends DefaultHandler {
    final DemoDictionaryConfig owner;
    final WordViewHost host;
    final Dictionary dictionary;

    final String plistTag, arrayTag, dictTag, keyTag, stringTag;
    final String nameKey, languageKey, elementsKey, textKey, speechPartKey;

    /**
     * These are the names of the currently open elements, innermost last; startElement pushes and
     * endElement pops.
     */
    List elementStack;
    /**
     * One exception instance is created here and rethrown for every failure, so its stack trace
     * shows where the handler was constructed, not which check failed.
     */
    final SAXException parseError = new SAXException("favourites xml parse error");
    // Allowed child tags for each parent tag
    final Map allowedChildren;

    /**
     * inRoot is set inside a topic dict and inEntry inside an entry dict. nameRegistered records
     * that the topic's folder was already added to the host.
     */
    boolean inRoot, inEntry, nameRegistered;
    String currentName, currentText, currentSpeechPart, currentLanguage, currentKey;

    Map dictionaryIndexCache; // language -> word list index

    FavouritesXmlHandler(final DemoDictionaryConfig owner, final WordViewHost host, final Dictionary dictionary) {
        super();
        this.owner = owner;
        this.host = host;
        this.dictionary = dictionary;

        plistTag = "plist";
        arrayTag = "array";
        dictTag = "dict";
        keyTag = "key";
        stringTag = "string";

        nameKey = "Name";
        languageKey = "Language";
        elementsKey = "Elements";
        textKey = "Text";
        speechPartKey = "SpeechPart";
        elementStack = new ArrayList(6);
        allowedChildren = new TreeMap();
        // The empty key stands for the document root, whose only allowed child is plist. key and
        // string keep empty sets, so any element nested in them is rejected.
        allowedChildren.put("", new TreeSet());
        allowedChildren.put(plistTag, new TreeSet());
        allowedChildren.put(arrayTag, new TreeSet());
        allowedChildren.put(dictTag, new TreeSet());
        allowedChildren.put(keyTag, new TreeSet());
        allowedChildren.put(stringTag, new TreeSet());
        // Define add allowed parent-children relationships here.
        ((Set)allowedChildren.get("")).add(plistTag);
        ((Set)allowedChildren.get(plistTag)).add(arrayTag);
        ((Set)allowedChildren.get(arrayTag)).add(dictTag);
        ((Set)allowedChildren.get(dictTag)).add(keyTag);
        ((Set)allowedChildren.get(dictTag)).add(stringTag);
        ((Set)allowedChildren.get(dictTag)).add(arrayTag);

        inRoot = inEntry = nameRegistered = false;
        currentName = currentText = currentSpeechPart = currentLanguage = currentKey = null;
        dictionaryIndexCache = new TreeMap();
    }

    /** Return the word items found for each comma-separated part of speech. */
    private List loadWordItems(String word, String speechPart, String language) throws SAXException {
        // A language's word list index is searched once and then cached. The match is the first
        // DICTIONARY list whose word count, passed through AppUtils.reverseByteOrder, equals the
        // language id; a language with no match throws parseError.
        if (!dictionaryIndexCache.containsKey(language)) {
            Language l = Language.fromCode(language);
            int dictionaryIndex = -1;
            for (int j = 0, n = dictionary.getWordListCount(); j < n; j++) {
                WordList wl = dictionary.getWordListAt(j);
                int i = AppUtils.reverseByteOrder(wl.getWordCount());
                if(wl.getType() == JNIEngine$eWordListType.DICTIONARY) {
                    if (i == l.id ) {
                        dictionaryIndex = j;
                        break;
                    }
                }
            }
            if (dictionaryIndex >= 0) {
                dictionaryIndexCache.put(language, dictionaryIndex);
            } else throw parseError;
        }
        dictionary.selectWord(((Integer) dictionaryIndexCache.get(language)).intValue());
        // Example: SpeechPart "noun, verb" is split and trimmed into "noun" and "verb", giving up
        // to two items. A part with no match (negative index) is skipped, but a match whose item
        // comes back null throws.
        String[] speechPartArray = speechPart.split(",");
        List result = new ArrayList(speechPartArray.length);
        for(String sp: speechPartArray) {
            sp = sp.trim();
            int resultSortIndex = dictionary.getWordByShowAndPos(word, sp, true);
            if (resultSortIndex >= 0) {
                WordItem wordItem = dictionary.makeWordItem(null, resultSortIndex, false, false);
                if (wordItem != null)
                    result.add(wordItem);
                else throw parseError;
            }
        }
        return result;
    }

    //////////////////////////// SAX handler  /////////////////////////////

    /** Collect the key and string values of the current topic or entry. */
    @Override public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // SAX may deliver one text node in several chunks, so each field below appends to what it
        // has collected instead of replacing it.
        String s = new String(ch, start, length);
        String s2 = s.trim();
        if (inEntry || inRoot) {
            int i = elementStack.size();
            if (i == 0) throw parseError;
            String t = (String) elementStack.get(i - 1);
            if (t.equals(keyTag)) {
                // Key text accumulates here and is reset whenever a dict or key element starts.
                currentKey = currentKey == null ? s : (currentKey + s);
            } else if (t.equals(stringTag)) {
                if (currentKey == null) throw parseError;
                // Topic name, only outside of entries
                if (currentKey.equals(nameKey)) {
                    // Name is accepted only directly in a topic, never inside an entry.
                    if (!inRoot || (inRoot && inEntry)) throw parseError;
                    currentName = currentName == null ? s : (currentName + s);
                }
                else if (currentKey.equals(languageKey)) {
                    // A Language value outside an entry is read but ignored rather than rejected.
                    if (inEntry)
                        currentLanguage = currentLanguage == null ? s : (currentLanguage + s);
                }
                // Entry text and part of speech
                else if (currentKey.equals(textKey)) {
                    if (!inEntry) throw parseError;
                    currentText = currentText == null ? s : (currentText + s);
                }
                else if (currentKey.equals(speechPartKey)) {
                    if (!inEntry) throw parseError;
                    currentSpeechPart = currentSpeechPart == null ? s : (currentSpeechPart + s);
                } else if (s2.length() > 0) throw parseError;
            } // end of 'string'
        } // end of 'plist'
        else if (s2.length() != 0) throw parseError;
    }

    /** Register a finished topic or entry with the host and pop the tag stack. */
    @Override public final void endElement(final String uri, final String localName, final String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if(qName.equals(dictTag)) {
            if (inEntry) {
                // A topic's folder is added at its first finished entry, and the topic name is
                // appended to the token list after addFolder returns. A topic with no entries gets
                // its folder when the outer dict closes instead.
                List word_token = new ArrayList(1);

                if (!nameRegistered) {
                    if (TextUtils.isEmpty(currentName)) throw parseError;
                    if (!host.addFolder(currentName, word_token)) throw parseError;
                    nameRegistered = true;
                }
                word_token.add(currentName);
                // All three entry fields must be non-empty. Every item found is then added under
                // the topic token, and a rejected add throws.
                if (TextUtils.isEmpty(currentText) || TextUtils.isEmpty(currentSpeechPart) ||
                        TextUtils.isEmpty(currentLanguage)) throw parseError;
                List itemList = loadWordItems(currentText, currentSpeechPart, currentLanguage);
                for(Object o: itemList) {
                    WordItem wordItem = (WordItem)o;
                    if (wordItem != null) {
                        if (!host.addItemTo(wordItem, word_token)) throw parseError;
                    } else throw parseError;
                }
                // Clearing inEntry lets the next dict in the same topic open a new entry.
                inEntry = false;
            } else {
                // Closing a dict that is outside any topic is an error.
                if (!inRoot) throw parseError;
                if (!nameRegistered) {
                    ArrayList word_token = new ArrayList(0);
                    if (TextUtils.isEmpty(currentName)) throw parseError;
                    if (!host.addFolder(currentName, word_token)) throw parseError;
                    nameRegistered = true;
                }
                inRoot = false;
            }
        }
        // Every end tag pops one name, keeping the stack in step with startElement's pushes.
        int i = elementStack.size();
        if (i == 0) throw parseError;
        elementStack.remove(i - 1);
    }

    /**
     * Open a topic (outer dict) or an entry (inner dict) and check that the tag
     * is allowed inside its parent.
     */
    @Override public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if(qName.equals(dictTag)) {
            // The first dict opens a topic and clears its name. A dict inside a topic opens an
            // entry and clears the entry fields. A dict inside an entry throws.
            if (!inRoot) {
                inRoot = true;
                nameRegistered = false;
                currentName = null;
            }
            else {
                if (inEntry) throw parseError;
                inEntry = true;
                currentText = currentSpeechPart = currentLanguage = null;
            }
            // currentKey resets at every dict and key start so that text from an earlier key is
            // not appended to it.
            currentKey = null;
        } else if (qName.equals(keyTag)) {
            currentKey = null;
        }
        int i = elementStack.size();
        String parentTag = "";
        if(i > 0) {
            parentTag = (String) elementStack.get(i - 1);
        }
        // With an empty stack the parent is the root key "". A tag missing from its parent's set
        // throws, for example string placed directly under array.
        Set allowedTags = (Set) allowedChildren.get(parentTag);
        if(!allowedTags.contains(qName)) throw parseError;
        elementStack.add(qName);
    }
}
