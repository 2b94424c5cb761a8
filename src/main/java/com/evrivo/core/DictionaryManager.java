/*
 * Sorts the primary engine's word lists by type at construction and keeps one Dictionary wrapper
 * per engine, handing them out through getters. The constructor walks every list index, moves each
 * non-null engine to it, and files the index under its list type, grouping dictionary lists by
 * word count. It then resets the engines to list 0. Next it uses the main dictionary to map the
 * current-word-list string of each dictionary and full-text list to its index, for findIndex and
 * findDictionaryIndex. setStatusListener hands a registry to all five dictionaries, and
 * releaseResources frees them, the morphology settings and that registry.
 */
package com.evrivo.core;

import android.content.Context;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.dictionary.DictionaryRegistry;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;
import com.evrivo.wrappers.engine.WordList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Registry for current list of available dictionaries
 */
public final class DictionaryManager {

    /**
     * Null until setStatusListener is called, and releaseResources skips it while null.
     */
    private DictionaryRegistry statusListener;

    /**
     * May be null. When present, its state seeds each Dictionary, and it is released in
     * releaseResources.
     */
    private MorphologyIndex settings;

    private JNIEngine primaryEngine;
    private JNIEngine secondaryEngine;
    private JNIEngine thirdEngine;
    private JNIEngine fourthEngine;
    private JNIEngine fifthEngine;

    private Dictionary mainDictionary;
    private Dictionary secondaryDictionary;
    private Dictionary thirdDictionary;
    private Dictionary fourthDictionary;
    private Dictionary fifthDictionary;

    private Context context;

    /**
     * Keyed by word count (Integer) to a LinkedList of dictionary list indexes sharing that count.
     * It is filled only in the constructor.
     */
    @SuppressWarnings("unchecked")
    private HashMap dictionaryGroups = new HashMap();

    /**
     * Maps the string of the main dictionary's current word lists, taken right after selecting a
     * dictionary list, to that list's index. findIndex queries it with DictionaryId.toString.
     */
    @SuppressWarnings("unchecked")
    private HashMap dictionaryIndexMap;
    /**
     * Keyed like dictionaryIndexMap but for full-text search lists; findIndex falls back to it.
     */
    @SuppressWarnings("unchecked")
    private HashMap searchTextIndexMap;
    /**
     * Maps each of the seven list types stored by the constructor to the List of its indexes.
     * IN_APP never gets an entry of its own.
     */
    @SuppressWarnings("unchecked")
    private HashMap listsByType;

    /**
     * Maps word position to word text across all additional info lists. Positions from each list
     * share one key space, so a later list replaces entries at the same positions.
     */
    @SuppressWarnings("unchecked")
    private HashMap additionalInfoMap = new HashMap();

    @SuppressWarnings("unchecked")
    public DictionaryManager(Context ctx, JNIEngine engine, JNIEngine engine2,
                             JNIEngine engine3, JNIEngine engine4, JNIEngine engine5,
                             MorphologyIndex index) {
        this.context = ctx;
        this.primaryEngine = engine;
        this.settings = index;
        this.secondaryEngine = engine2;
        this.thirdEngine = engine3;
        this.fourthEngine = engine4;
        this.fifthEngine = engine5;

        // The array lets the loops below skip null engines. Only engine must be non-null, since
        // its list count and list types drive the whole scan.
        JNIEngine[] e = new JNIEngine[]{engine, engine2, engine3, engine4, engine5};

        listsByType = new HashMap();

        int numberOfLists = engine.getWordListCount();
        ArrayList dictionaries = new ArrayList(3);
        ArrayList catalogs = new ArrayList();
        ArrayList additionalInfo = new ArrayList(5);
        ArrayList wordsFts = new ArrayList(5);
        ArrayList wordsFullTextAuxiliary = new ArrayList(5);
        ArrayList articlesMorphology = new ArrayList(1);
        LinkedList articlesHideInfo = new LinkedList();

        // Remembers the first dictionary-like type seen: DICTIONARY, or IN_APP in demo mode. Later
        // lists are grouped only if they have that same type, so the two kinds are never mixed.
        JNIEngine$eWordListType LoadedType = null;

        for (int i = 0; i < numberOfLists; i++) {

            // Moves every present engine to list i before reading it, keeping all engines on the
            // same list index as the scan.
            for (int j = 0; j < 5; j++) {
                if (e[j] != null)
                    e[j].setCurrentWordList(i);
            }

            WordList list = engine.getWordList(i);
            JNIEngine$eWordListType listType = list.getType();

            switch (listType) {

                case DICTIONARY:

                    if (LoadedType == null)
                        LoadedType = listType;
                    if (LoadedType == listType) {
                        dictionaries.add(Integer.valueOf(i));

                        // Example: lists 0 and 3 with 5000 words each end up in one group keyed
                        // 5000, holding [0, 3].
                        LinkedList dictionaryGroup = (LinkedList) dictionaryGroups
                                .get(list.getWordCount());

                        if (dictionaryGroup == null) {
                            Integer count = list.getWordCount();
                            dictionaryGroup = new LinkedList();
                            dictionaryGroups.put(count, dictionaryGroup);
                        }
                        dictionaryGroup.add(Integer.valueOf(i));
                    }
                    break;
                case CATALOG:
                    catalogs.add(Integer.valueOf(i));
                    break;
                case ADDITIONAL_INFO:
                    additionalInfo.add(Integer.valueOf(i));
                    break;
                case FULL_SEARCH_TEXT:
                    wordsFts.add(Integer.valueOf(i));
                    break;
                case FULL_TEXT_AUXILIARY:
                    wordsFullTextAuxiliary.add(Integer.valueOf(i));
                    break;
                case MORPHOLOGY_ARTICLES:
                    articlesMorphology.add(Integer.valueOf(i));
                    break;
                case ARTICLES_HIDE_INFO:
                    articlesHideInfo.add(i);
                    break;
                // In demo mode, in-app lists are treated as dictionaries under the same
                // single-type rule. Otherwise they are ignored.
                case IN_APP:
                    if (LaunchApplication.isDemoMode()) {
                        if (LoadedType == null)
                            LoadedType = listType;
                        if (LoadedType == listType) {
                            dictionaries.add(Integer.valueOf(i));

                            LinkedList dictionaryGroup = (LinkedList) dictionaryGroups
                                    .get(list.getWordCount());

                            if (dictionaryGroup == null) {
                                Integer count = list.getWordCount();
                                dictionaryGroup = new LinkedList();
                                dictionaryGroups.put(count, dictionaryGroup);
                            }
                            dictionaryGroup.add(Integer.valueOf(i));
                        }
                    }
                    break;
            }
        }

        // Returns every present engine to list 0 once the scan is done.
        for (int i = 0; i < 5; i++) {
            if (e[i] != null)
                e[i].setCurrentWordList(0);
        }

        // Types with no lists still get an empty list, so their getters return an empty list
        // rather than null.
        listsByType.put(JNIEngine$eWordListType.DICTIONARY, dictionaries);
        listsByType.put(JNIEngine$eWordListType.CATALOG, catalogs);
        listsByType.put(JNIEngine$eWordListType.ADDITIONAL_INFO, additionalInfo);
        listsByType.put(JNIEngine$eWordListType.FULL_SEARCH_TEXT, wordsFts);
        listsByType.put(JNIEngine$eWordListType.FULL_TEXT_AUXILIARY, wordsFullTextAuxiliary);
        listsByType.put(JNIEngine$eWordListType.MORPHOLOGY_ARTICLES, articlesMorphology);
        listsByType.put(JNIEngine$eWordListType.ARTICLES_HIDE_INFO, articlesHideInfo);

        dictionaryIndexMap = new HashMap();
        searchTextIndexMap = new HashMap();
        // The main dictionary wraps the primary engine. It is used below to select each list and
        // read its identity and words.
        mainDictionary = new Dictionary(ctx, engine, this.settings != null ? this.settings.getState() : null, this);

        for (Iterator it = dictionaries.iterator(); it.hasNext(); ) {
            Integer idx = (Integer) it.next();
            // Mixed lists get no map entry, so findIndex never returns them.
            if (mainDictionary.isMixedList(idx))
                continue;
            mainDictionary.selectWord(idx);
            // If two lists produce the same key, the later index replaces the earlier one.
            dictionaryIndexMap.put(mainDictionary.getCurrentWordLists().toString(), idx);
        }

        for (Iterator it = wordsFts.iterator(); it.hasNext(); ) {
            Integer idx = (Integer) it.next();
            if (mainDictionary.isMixedList(idx))
                continue;
            mainDictionary.selectWord(idx);
            searchTextIndexMap.put(mainDictionary.getCurrentWordLists().toString(), idx);
        }

        // Map the entries of the additional info lists by index
        for (Iterator it = additionalInfo.iterator(); it.hasNext(); ) {
            Integer idx = (Integer) it.next();
            mainDictionary.selectWord(idx);
            // The word count is read on each pass, from the list just selected.
            for(int i=0; i<mainDictionary.getNumberOfWords(); i++) {
                additionalInfoMap.put(i, mainDictionary.getWordText(i));
            }
        }

        // The remaining wrappers are created even when their engine is null.
        fifthDictionary = new Dictionary(ctx, engine5, this.settings != null ? this.settings.getState() : null, this);
        secondaryDictionary = new Dictionary(ctx, engine2, this.settings != null ? this.settings.getState() : null, this);
        thirdDictionary = new Dictionary(ctx, engine3, this.settings != null ? this.settings.getState() : null, this);
        fourthDictionary = new Dictionary(ctx, engine4, this.settings != null ? this.settings.getState() : null, this);
    }

    public DictionaryRegistry getStatusListener() {
        return statusListener;
    }

    /**
     * Tries dictionary lists first, then full-text lists. Returns null when the id is in neither
     * map.
     */
    @SuppressWarnings("unchecked")
    public Integer findIndex(DictionaryId id) {
        if (dictionaryIndexMap.containsKey(id.toString()))
            return (Integer) dictionaryIndexMap.get(id.toString());
        else
            return (Integer) searchTextIndexMap.get(id.toString());
    }

    /**
     * Returns null for a word count with no group.
     */
    @SuppressWarnings("unchecked")
    public LinkedList getDictionaryGroup(int key) {
        return (LinkedList) dictionaryGroups.get(key);
    }

    /**
     * Relies on the five dictionaries created by the constructor and sets the same registry as the
     * data source of each.
     */
    public void setStatusListener(DictionaryRegistry registry) {
        this.statusListener = registry;
        mainDictionary.setDataSource(registry);
        secondaryDictionary.setDataSource(registry);
        thirdDictionary.setDataSource(registry);
        fourthDictionary.setDataSource(registry);
        fifthDictionary.setDataSource(registry);
    }


    public Dictionary getFifthDictionary() {
        return fifthDictionary;
    }

    /**
     * Parses each dictionary key back into a DictionaryId and returns the index of the first whose
     * first language id equals dictionaryType, or -1 when none does. HashMap iteration order
     * decides which one wins when several match.
     */
    @SuppressWarnings("unchecked")
    public Integer findDictionaryIndex(int dictionaryType) {
        for (Iterator it = dictionaryIndexMap.keySet().iterator(); it.hasNext(); ) {
            String keys = (String) it.next();
            DictionaryId id = new DictionaryId(keys);
            if (id.getFirst().id == dictionaryType) {
                Integer i = (Integer) dictionaryIndexMap.get(keys);
                return i;
            }
        }
        return -1;
    }

    public Dictionary getSecondaryDictionary() {
        return secondaryDictionary;
    }

    public Dictionary getThirdDictionary() {
        return thirdDictionary;
    }

    public Dictionary getFourthDictionary() {
        return fourthDictionary;
    }

    public JNIEngine getPrimaryEngine() {
        return primaryEngine;
    }

    public JNIEngine getSecondaryEngine() {
        return secondaryEngine;
    }

    public JNIEngine getThirdEngine() {
        return thirdEngine;
    }

    public JNIEngine getFourthEngine() {
        return fourthEngine;
    }

    /**
     * Returns the list stored by the constructor itself, so changes made by a caller appear in
     * later calls.
     */
    @SuppressWarnings("unchecked")
    public List getDictionaryList() {
        return (List) listsByType.get(JNIEngine$eWordListType.DICTIONARY);
    }

    @SuppressWarnings("unchecked")
    public List getCatalogList() {
        return (List) listsByType.get(JNIEngine$eWordListType.CATALOG);
    }

    @SuppressWarnings("unchecked")
    public List getAdditionalInfoList() {
        return (List) listsByType.get(JNIEngine$eWordListType.ADDITIONAL_INFO);
    }

    @SuppressWarnings("unchecked")
    public List getFullSearchTextList() {
        return (List) listsByType.get(JNIEngine$eWordListType.FULL_SEARCH_TEXT);
    }

    @SuppressWarnings("unchecked")
    public List getFullTextAuxiliaryList() {
        return (List) listsByType.get(JNIEngine$eWordListType.FULL_TEXT_AUXILIARY);
    }

    @SuppressWarnings("unchecked")
    public List getMorphologyArticlesList() {
        return (List) listsByType.get(JNIEngine$eWordListType.MORPHOLOGY_ARTICLES);
    }

    /**
     * Returns null for a type the constructor did not store, such as IN_APP.
     */
    @SuppressWarnings("unchecked")
    public List findListIndexes(JNIEngine$eWordListType type) {
        return (List) listsByType.get(type);
    }

    @SuppressWarnings("unchecked")
    public List getArticlesHideInfoList() {
        return (List) listsByType.get(JNIEngine$eWordListType.ARTICLES_HIDE_INFO);
    }

    /**
     * Selects the first dictionary list on the main dictionary and returns it. Returns null when
     * there are no dictionary lists.
     */
    @SuppressWarnings("unchecked")
    public Dictionary selectFirstDictionary() {
        Dictionary dictionary = null;
        if (((List) listsByType.get(JNIEngine$eWordListType.DICTIONARY)).size() > 0) {
            dictionary = mainDictionary;
            dictionary.selectWord(((Integer) ((List) listsByType
                    .get(JNIEngine$eWordListType.DICTIONARY)).get(0)).intValue());
        }
        return dictionary;
    }

    public Dictionary getMainDictionary() {
        return mainDictionary;
    }

    /**
     * Each part is released only if present, and the registry is closed last.
     */
    public void releaseResources() {
        if (mainDictionary != null)
            mainDictionary.release();
        if (secondaryDictionary != null)
            secondaryDictionary.release();
        if (thirdDictionary != null)
            thirdDictionary.release();
        if (fourthDictionary != null)
            fourthDictionary.release();
        if (fifthDictionary != null)
            fifthDictionary.release();

        if (settings != null)
            settings.release();

        if (statusListener != null)
            statusListener.closeAll();
    }
}
