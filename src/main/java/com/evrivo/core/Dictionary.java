/*
 * Wraps a native dictionary engine (a JNIEngine and its nativeEngine handle) so the app can look
 * up words, run searches and build WordItem records. Calls into the engine lock on the engine
 * object, because the engine holds a current word list, a catalog path and a current word that
 * many methods change. Methods such as refreshWordIndex, loadChildren and getNeighbours save the
 * selected list and path, switch to read something, then re-enter the saved state. makeWordItem
 * resolves a word index and hands off to buildWordItem, which fills fields from numbered engine
 * variants, derives the language pair and can locate the item in a translator. Morphology comes
 * from the fallback WordLookup or its next source, chosen by matching the current list's group id,
 * and an optional DictionaryRegistry supplies translators.
 */
package com.evrivo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParseException;
import com.larvalabs.svgandroid.SVGParser;
import com.belvimex.elt.oldae.R;
import com.evrivo.core2.ItemSource;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.brand.InfoSignBrandSettings;
import com.evrivo.core.dialog.WordEntry;
import com.evrivo.dictionary.DictionaryLookup;
import com.evrivo.dictionary.DictionaryRegistry;
import com.evrivo.morphology.BaseFormEntry;
import com.evrivo.morphology.jni.Native;
import com.evrivo.wrappers.engine.Alphabet;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;
import com.evrivo.wrappers.engine.TextSource;
import com.evrivo.wrappers.engine.WordList;
import com.evrivo.wrappers.morphology.MorphologyWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

/**
 * Several public methods are synchronized on this instance and also lock the engine inside. Where
 * both locks are taken, the order is this first, then engine.
 */
public class Dictionary {

    /**
     * Shared lock for all engine state. The selected word list, catalog path and "current" word
     * indices live in the engine, so any sequence that switches and restores them must not
     * interleave with other callers.
     */
    final JNIEngine engine;
    /**
     * Version key built once in the constructor as "major.minor" from the engine, for example
     * "3.12". buildWordItem copies it into each item's label.
     */
    public final String key;
    /**
     * Value read from the engine at construction through AppUtils.reverseByteOrder. It is stored
     * as each item's level and returned by getProductKey.
     */
    private final int dictionaryId;
    private final DictionaryManager wordLists;
    /**
     * Optional translator registry set through setDataSource. While it is null, every translator
     * lookup returns null and resolveWordIndex gives -1.
     */
    private DictionaryRegistry wordSource;
    /**
     * Created lazily by the first setListener call and shut down in release.
     */
    private SearchExecutor listener;
    /**
     * Primary morphology source. Its getNext() is the second candidate; getActiveSource picks
     * whichever is ready and matches the current group id.
     */
    private final WordLookup fallbackSource;
    private ResourceSource helper;
    private Context context;
    /**
     * Cached answer of hasPairedList. It stays null until the first call and is then never
     * recomputed, even if the engine's lists change.
     */
    private Boolean pairedCache = null;
    private Pattern tabPattern = Pattern.compile("\t");

    /**
     * The registration mode is pushed to the engine before the dictionary id and version key are
     * read. Both of those are computed once here and never refreshed.
     */
    public Dictionary(Context context, JNIEngine engine, WordLookup wordLookup, DictionaryManager wordLists) {
        this.context = context;
        this.engine = engine;
        this.fallbackSource = wordLookup;
        this.wordLists = wordLists;
        // The engine receives RegistrationState.mode minus one.
        int mode = RegistrationState.mode - 1;
        synchronized (engine) {
            engine.setRegistrationMode(mode);
        }
        dictionaryId = loadDictionaryId();
        key = buildDictionaryKey();
    }

    public final String buildDictionaryKey() {
        synchronized (engine) {
            return engine.getMajorVersion() + "." + engine.getMinorVersion();
        }
    }

    /**
     * Reads the engine's dictionary id for its handle and converts it with
     * AppUtils.reverseByteOrder. getWordGroupId and getActiveSource apply the same conversion to
     * their engine values.
     */
    private int loadDictionaryId() {
        synchronized (engine) {
            return AppUtils.reverseByteOrder(engine.nativeEngine.getDictionaryID(engine.nativeEngine.getId()));
        }
    }

    /**
     * Reports the global index of the engine's current word. It is only meaningful right after a
     * call that makes a word current, such as getWordText.
     */
    private int getCurrentGlobalIndex() {
        synchronized (engine) {
            return engine.nativeEngine.getCurrentGlobalIndex(engine.nativeEngine.getId());
        }
    }

    /**
     * Sound index of the current word, where -1 means none. locateWordItem and getWordItemForGroup
     * first make a word current with getWordText or getWordIndexByText and then read this value.
     */
    private int getCurrentSoundIndex() {
        synchronized (engine) {
            return engine.nativeEngine.getCurrentWordSoundIndex(engine.nativeEngine.getId());
        }
    }

    /**
     * Delegates to engine.playSoundByIndex with both arguments and returns the engine's result
     * unchanged.
     */
    public final int getNearestIndex(int i, int i1) {
        synchronized (engine) {
            return engine.playSoundByIndex(i, i1);
        }
    }

    /**
     * Maps a requested variant number to the dictionary's real variant index. -1 means this
     * dictionary has no such variant, and the field readers turn that into null.
     */
    private int getLinkedIndex(int variantIndex) {
        synchronized (engine) {
            return engine.getRealVariantIndex(variantIndex);
        }
    }

    /**
     * Reads the raw info_sign resource fully into memory in 4096-byte chunks. On an IOException
     * the stack trace is printed and null is returned, because bytes is only assigned after the
     * whole stream is read. Errors while closing are ignored.
     */
    private byte[] readInfoSignBytes() {
        byte[] bytes = null;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.info_sign);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            baos.close();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return bytes;
    }

    /**
     * Returns the native morphology engine from the active source's cache. It is null when no
     * source matches the current list or that source has no cache, and callers pass it straight to
     * the engine.
     */
    private Native getMorphology() {
        WordLookup currentSource = getActiveSource();
        if (currentSource != null && currentSource.getCache() != null) {
            return currentSource.getCache().getNativeEngine();
        } else {
            return null;
        }
    }

    private JNIEngine$eWordListType getWordListType(int wordListId) {
        synchronized (engine) {
            return engine.getWordList(wordListId).getType();
        }
    }

    /**
     * Resolves the word id linked from a global index through a link field. The trailing 0 is
     * passed as given.
     */
    private int getIdByLink(int globalIndex, int fieldId) {
        synchronized (engine) {
            return engine.nativeEngine.getIdByLink(engine.nativeEngine.getId(), globalIndex, fieldId, 0);
        }
    }

    private String getMixedLanguages(int wordListId) {
        synchronized (engine) {
            return engine.nativeEngine.getMixedLanguages(engine.nativeEngine.getId(), wordListId);
        }
    }

    /**
     * Returns the index of the word equal to s, preferring an exact-case match among neighbouring
     * case-insensitive matches. The start index comes from findMostSimilarWord, or from
     * getWordByText when that gives -1. If the word at the start does not match s ignoring case,
     * -1 is returned. Example: a list holding "Apple" then "apple", searched with "apple", starts
     * at "Apple", steps to "apple" while the case-insensitive match holds, and returns that index.
     */
    public final int findWordIndexExact(String s) {
        int index = -1;
        synchronized (engine) {
            int first = lookupWordIndex(s);
            if (first == -1) {
                first = getWordIndexByText(s);
                if (first == -1) {
                    return index;
                }
            }

            String word = getWordText(first);

            // The forward scan only runs while consecutive entries still compare equal ignoring
            // case, and it stops at the end of the list.
            if (compareStringsIgnoreCase(s, word) == 0) {
                index = first;
                boolean found;
                while (true) {
                    if (word != null && word.equals(s)) {
                        found = true;
                        break;
                    }
                    index++;
                    if (index < getNumberOfWords()) {
                        word = getWordText(index);
                        if (compareStringsIgnoreCase(word, s) == 0) {
                            continue;
                        }
                    }
                    found = false;
                    break;
                }
                // no match with the same case: fall back to the first case-insensitive match
                if (!found) {
                    index = first;
                }
                return index;
            }
            return index;
        }
    }

    public final DictionaryManager getWordLists() {
        return wordLists;
    }

    /**
     * Looks up a translator for the language's id in the registry. Returns null when no registry
     * is set.
     */
    public final DictionaryLookup getEngineForWord(Language dictionaryId) {
        return wordSource == null ? null : wordSource.getDictionary(dictionaryId.id);
    }

    /**
     * Reads variant resourceId of word wordId as trimmed text. Variant 0 is what getWordText
     * returns; buildWordItem reads variants 1 to 6 and 9 into item fields. Null means the variant
     * does not exist or the engine returned no text.
     */
    private String getWordFieldText(int wordId, int resourceId) {
        int v = getLinkedIndex(resourceId);
        if (v == -1) {
            return null;
        } else {
            synchronized (engine) {
                return trimText(engine.getWordByIndex(wordId, v));
            }
        }
    }

    /**
     * Asks the current translator for the word's index, but only when the current list's group id
     * equals the first language of the item's pair. Otherwise, or with no translator, it returns
     * -1, which callers treat as "not found".
     */
    private int resolveWordIndex(WordItem item, String text) {
        int v1 = getCurrentGroupId();
        if (v1 == item.getPayload().getFirst().id) {
            DictionaryLookup source = getCurrentTranslator();
            if (source != null) {
                return source.lookupWord(item, text);
            }
        }
        return -1;
    }

    /**
     * Like getWordFieldText but addresses a word by list and position, always reading variant 6.
     * buildWordItem uses this text as a language code for mixed lists.
     */
    private String getWordTextByListIndex(int wordListIndex, int itemIndex) {
        int v = getLinkedIndex(6);
        if (v == -1) {
            return null;
        } else {
            synchronized (engine) {
                return trimText(engine.nativeEngine.getWordByIndexByListIndex(engine.nativeEngine.getId(), wordListIndex, itemIndex, v));
            }
        }
    }

    /**
     * Builds a bare item without touching the engine. matchId becomes both match type and match
     * index, and sourceId becomes both source id and variant. Order -1 marks it as not yet
     * located.
     */
    public static WordItem createWordItem(int matchId, int sourceId) {
        WordItem item = new WordItem();
        item.setMatchType(matchId);
        item.setMatchIndex(matchId);
        item.setSourceId(sourceId);
        item.setVariant(sourceId);
        item.setOrder(-1);
        item.setVisible(true);
        item.unmarkPrimary();
        item.setMarked();
        return item;
    }

    /**
     * The context argument is forwarded as an opaque object. The public overload passes the
     * morphology engine here, which can be null.
     */
    private String prepareFullTextQueryWith(String query, int type, Object context) {
        synchronized (engine) {
            return engine.nativeEngine.prepareQueryForFullTextSearch(
                    engine.nativeEngine.getId(), query, type, context);
        }
    }

    private String prepareFullTextQuery(String query, int type) {
        synchronized (engine) {
            return engine.nativeEngine.prepareQueryForFullTextSearch(
                    engine.nativeEngine.getId(), query, type);
        }
    }

    /**
     * With morphology the query is prepared together with the active source's native morphology
     * engine; without it the two-argument engine call is used.
     */
    public final String prepareFullTextQuery(String query, int type, boolean withMorphology) {
        return withMorphology ? prepareFullTextQueryWith(query, type, getMorphology()) : prepareFullTextQuery(query, type);
    }

    // gives the helper classes of this package access to the SVG rasterizer
    static byte[] rasterizeSvg(Dictionary dictionary, byte[] imageBytes, int width, int height) {
        return dictionary.rasterizeSvg(imageBytes, width, height);
    }

    /**
     * Turns SVG bytes into PNG bytes at display density, and returns the input unchanged whenever
     * that is not possible. SVG text that embeds an "<image" element is not rendered: under the
     * InfoSignBrandSettings profile the info_sign resource is returned instead, otherwise the
     * original bytes.
     */
    private byte[] rasterizeSvg(byte[] imageBytes, int width, int height) {
        String svgString = EncodingUtils.getString(imageBytes, "utf-8");
        if (svgString.contains("<image")) {
            if (DictionaryProfile.getInstance() instanceof InfoSignBrandSettings) {
                return readInfoSignBytes();
            }
        } else {
            SVG svg;
            try {
                svg = SVGParser.getSVGFromString(svgString);
            } catch (SVGParseException e) {
                // Unparseable SVG is passed back as is, so callers always get some image bytes.
                return imageBytes;
            }
            if (svg != null) {
                int w = width;
                int h = height;
                // A non-positive requested size is replaced per axis by the SVG's own bounds,
                // rounded up. Example: a 0 x 40 request for a 23.2-wide drawing becomes 24 x 40.
                // If a size is still non-positive, the input is returned.
                if (w <= 0 || h <= 0) {
                    RectF limits = svg.getLimits();
                    if (limits != null) {
                        if (w <= 0) {
                            w = (int) Math.ceil(limits.width());
                        }
                        if (h <= 0) {
                            h = (int) Math.ceil(limits.height());
                        }
                    }
                    if (w <= 0 || h <= 0) {
                        return imageBytes;
                    }
                }
                Bitmap bitmap = null;
                float density = context.getResources().getDisplayMetrics().density;
                // Compound assignment on ints truncates after the float multiply. For example, 25
                // at density 1.5 gives 37.5, which becomes 37 pixels.
                w *= density;
                h *= density;
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Rect r = new Rect(0, 0, w, h);
                canvas.drawPicture(svg.getPicture(), r);
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    return baos.toByteArray();
                }
            }
        }
        return imageBytes;
    }

    /**
     * Loads word picture wordId from the engine and returns it as a square drawable scaled by
     * display density, or null when the id is -1 or the engine has no data. The engine call and
     * the scaling run under the engine lock.
     */
    private BitmapDrawable loadWordPicture(int wordId) {
        BitmapDrawable drawable = null;
        if (wordId != -1) {
            synchronized (engine) {
                float density = context.getResources().getDisplayMetrics().density;
                int defaultDimen = (int) context.getResources().getDimension(
                        android.R.dimen.app_icon_size);
                byte[] data = engine.nativeEngine.getWordPicture(
                        engine.nativeEngine.getId(), wordId, 100);
                if (data != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // The side length is the app icon size when either dimension exceeds it, and
                    // the bitmap's width otherwise. Example: with a 48 icon size, a 200 x 150
                    // picture becomes 48 and at density 2 a 96 x 96 bitmap; a 32 x 20 picture
                    // becomes 64 x 64, so non-square pictures are stretched.
                    int bitmapSize = bitmap.getWidth() > defaultDimen || bitmap.getHeight() > defaultDimen ? defaultDimen : bitmap.getWidth();
                    bitmapSize *= density;
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
                    // createScaledBitmap can return the same object when no scaling is needed.
                    // Recycling it in that case would leave the drawable with a recycled bitmap.
                    if (scaledBitmap != bitmap) {
                        bitmap.recycle();
                    }
                    drawable = new BitmapDrawable(scaledBitmap);
                }
            }
        }
        return drawable;
    }

    private static String trimText(String text) {
        return text != null ? text.trim() : text;
    }

    /**
     * Builds a complete item for a headword and word index in the currently selected list. When
     * morphology is allowed, it first tries to resolve a missing index through word forms or
     * through the active WordLookup. It then reads the numbered variants, fills the list and
     * global indices, derives the language pair, and with updateData locates the item in a
     * translator through refreshWordIndex.
     */
    private WordItem buildWordItem(String query, int wordId, boolean isMorphologyAvailable, boolean updateData) {
        WordItem item = new WordItem();
        item.setLevel(dictionaryId);
        item.setLabel(key);
        item.setMatchType(getSelectedIndex());

        item.setHeadword(query);
        item.setSourceId(wordId);

        if (isMorphologyAvailable) {
            // For a list that has both morphology base-form and inflection-form lists, the flat
            // word-forms array is read as (text, Short) pairs. The first pair whose Short is 0 and
            // whose text the engine can resolve becomes the item's index and headword. An odd
            // trailing element is ignored by the n / 2 bound.
            if (isMorphologyPair(null)) {
                if (item.getSourceId() < 0) {
                    Object[] wwp_list = getWordForms(item.getHeadword());
                    if (wwp_list != null) {
                        int n = wwp_list.length;

                        for (int i = 0; i < n / 2; i++) {
                            Object o1 = wwp_list[i * 2];
                            Object o2 = wwp_list[i * 2 + 1];

                            if (o1 instanceof String && o2 instanceof Short) {
                                String word = (String) o1;
                                short pos = (Short) o2;
                                if (pos == 0) {
                                    int id = getWordByShowAndPos(word, null, true);
                                    if (id >= 0) {
                                        item.setSourceId(id);
                                        item.setHeadword(getWordText(id));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                try {
                    // Without a morphology pair, the headword is looked up in the active
                    // WordLookup. A found group's listPosition supplies the index when none was
                    // given. Any exception is printed and the item keeps its unresolved index.
                    item.setGroup(searchWord(item.getHeadword()));
                    if (item.getSourceId() == -1 && item.getGroup() != null && item.getGroup().listPosition != -1) {
                        item.setSourceId(item.getGroup().listPosition);
                        item.setHeadword(getWordText(item.getSourceId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        item.setTranscription(getWordFieldText(item.getSourceId(), 3));
        item.setQuery(getWordFieldText(item.getSourceId(), 4));

        // The alias takes variant 5 when present and falls back to variant 2.
        String alias = getWordFieldText(item.getSourceId(), 5);
        if (alias == null) {
            alias = getWordFieldText(item.getSourceId(), 2);
        }
        item.setAlias(alias);
        item.setPronunciation(getWordFieldText(item.getSourceId(), 1));
        item.setDefinition(getWordFieldText(item.getSourceId(), 9));
        item.setTag(getWordFieldText(item.getSourceId(), 6));
        item.setRank(getWordPictureIndex(item.getSourceId()));
        item.setSelected(hasHierarchy(item.getSourceId()));
        // The item is marked visible only when its list is in the manager's additional-info list.
        // Without a manager it is never visible.
        item.setVisible(wordLists != null ? wordLists.getAdditionalInfoList().contains(item.getMatchType()) : false);

        item.setSearchType(getCurrentWordListType());

        item.setListType(getCurrentWordListType());
        // For regular search lists, the stored word index is converted to the real list index and
        // real global index. For any other list type the engine's current global index and
        // selected list are used, and the raw history element for that global index is kept as
        // rawData.
        if (getCurrentWordListType() == JNIEngine$eWordListType.REGULAR_SEARCH) {
            item.setMatchIndex(getRealListIndex(item.getSourceId()));
            item.setVariant(getRealGlobalIndex(item.getSourceId()));
        } else {
            item.setVariant(getCurrentGlobalIndex());
            item.setMatchIndex(getSelectedIndex());
            item.rawData = getHistoryElement(item.getVariant());
        }

        // The catalog path becomes the item's items. Only when that path is non-empty are notes
        // filled with the path text for the global index, joined with " / ".
        item.setItems(getCurrentPath()).setNotes(item.hasItems() ? lookupWordIndexPairPath(item.getVariant(), " / ") : null);

        int matchType = item.getMatchIndex();

        DictionaryId payloadId = null;
        // In a mixed-language list, the word's variant-6 text names its language. The pair is then
        // that language plus the other language of the list's mixed pair. Example: a mixed pair
        // (A, B) and an entry coded B give the pair (B, A).
        if (isMixedList(matchType)) {
            String text = getWordTextByListIndex(matchType, item.getVariant());
            String mixed = getMixedLanguages(matchType);

            if (text != null && mixed != null) {
                DictionaryId k = new DictionaryId(getMixedLanguages(matchType));
                Language language = Language.fromCode(text);
                Language other;
                if (k.getFirst() == language) {
                    other = k.getSecond();
                } else {
                    other = k.getFirst();
                }
                payloadId = new DictionaryId(language, other);
            }
        }

        // When the list is not mixed, or its codes are missing, the pair falls back to the list's
        // group id and type id.
        item.setPayload(payloadId != null ? payloadId : new DictionaryId(
                getWordGroupId(matchType), getWordTypeId(matchType)));
        if (updateData) {
            refreshWordIndex(item);
        }
        return item;
    }

    public final int getScrollIndex(String buffer) {
        synchronized (engine) {
            return engine.nativeEngine.getScrollIndex(engine.nativeEngine.getId(), getSelectedIndex(), buffer);
        }
    }

    /**
     * Catalog path of nested lists currently entered in the engine. Callers save it before moving
     * and replay it with areAllListsValid or selectWordLists to restore.
     */
    public final LinkedList getCurrentPath() {
        synchronized (engine) {
            return engine.nativeEngine.getCurrentPath(engine.nativeEngine.getId());
        }
    }

    public final LinkedList getPathsByGlobalIndex(int index) {
        synchronized (engine) {
            return engine.nativeEngine.getPathsByGlobalIndex(engine.nativeEngine.getId(), index);
        }
    }

    private String lookupWordIndexPairPath(int index, String sep) {
        synchronized (engine) {
            return engine.nativeEngine.getPathByGlobalIndex(engine.nativeEngine.getId(), index, sep, -1);
        }
    }

    /**
     * Returns the first entry inside a hierarchy item, leaving the caller's selected list and path
     * as they were. It resets the catalog, re-enters the item's own path, steps into the item, and
     * reads entry 0. It then restores the saved list and path. Non-hierarchy items are rejected
     * with IllegalArgumentException.
     */
    private WordItem loadChildren(WordItem wordItem) {
        if (!wordItem.isSelected()) {
            throw new IllegalArgumentException("WordItem in params should be hierarchy item");
        }
        int v1 = getSelectedIndex();
        LinkedList hierarchy = getCurrentPath();
        resetWordList();
        areAllListsValid(wordItem.getItems());
        selectWordList(wordItem.getSourceId());

        WordItem selected = getWordItem(null, 0, false);
        selectWord(v1);
        resetWordList();
        areAllListsValid(hierarchy);
        return selected;
    }

    private JNIEngine$eWordListType getCurrentWordListType() {
        return getWordListType(getSelectedIndex());
    }

    /**
     * Sets the item's order, its index in a translator, without changing the caller's view. It
     * selects the item's list and runs locateWordItem, then re-selects the saved list, resets the
     * catalog and replays the saved path. locateWordItem may switch lists, and the restore undoes
     * that too.
     */
    public final void refreshWordIndex(WordItem wordItem) {
        int v1 = getSelectedIndex();
        LinkedList hierarchy = getCurrentPath();

        selectWord(wordItem.getMatchIndex());

        locateWordItem(wordItem);

        selectWord(v1);

        selectWordList(-1);

        selectWordLists(hierarchy);
    }

    private int getRealGlobalIndex(int listId) {
        synchronized (engine) {
            return engine.nativeEngine.getRealGlobalIndex(engine.nativeEngine.getId(), listId);
        }
    }

    private int getRealListIndex(int listId) {
        synchronized (engine) {
            return engine.nativeEngine.getRealListIndex(engine.nativeEngine.getId(), listId);
        }
    }

    /**
     * getWordText is called for its effect: it makes wordId the engine's current word, so the
     * following call reports that word's picture index.
     */
    private int getWordPictureIndex(int wordId) {
        synchronized (engine) {
            getWordText(wordId);
            return engine.nativeEngine.getCurrentWordPictureIndex(engine.nativeEngine.getId());
        }
    }

    /**
     * The list's getWordCount value, converted with AppUtils.reverseByteOrder, serves as the group
     * id. It is compared with translator ids and WordLookup counts elsewhere. getWordTypeId does
     * the same with getIndexSize.
     */
    private int getWordGroupId(int listIndex) {
        synchronized (engine) {
            int count = engine.getWordList(listIndex).getWordCount();
            return AppUtils.reverseByteOrder(count);
        }
    }

    private int getWordTypeId(int listIndex) {
        synchronized (engine) {
            int colCount = engine.getWordList(listIndex).getIndexSize();
            return AppUtils.reverseByteOrder(colCount);
        }
    }

    /**
     * Looks the text up in the active WordLookup, cutting it to its first 64 characters, so a
     * 70-character text is sent as 64. Returns null when no source matches the current list.
     */
    public final WordListEntry searchWord(String text) {
        WordLookup source = getActiveSource();

        if (source != null) {
            if (text.length() > 64) {
                text = text.substring(0, 64);
            }
            return source.lookup(text, this);
        }
        return null;
    }

    /**
     * Empty or null queries return null. Otherwise the engine may switch direction based on the
     * query before the item is built with a fresh index lookup.
     */
    public final WordItem lookupWord(String query) {
        if (TextUtils.isEmpty(query)) return null;
        switchDirection(query);
        return getWordItem(query, -1, false);
    }

    public final int getWordIndexByText(String wordText) {
        synchronized (engine) {
            return engine.nativeEngine.getWordByText(engine.nativeEngine.getId(), wordText);
        }
    }

    /**
     * Finds the entry whose text equals plainText ignoring case, among the run of entries matching
     * word. It starts at the closest match for word, or at the exact entry for plainText if that
     * fails. It walks forward while the entry still compares equal to word ignoring case, and
     * returns -1 when no entry in the run matches.
     */
    public final int findWordIndex(String word, String plainText) {
        int result = -1;
        synchronized (engine) {
            int v1 = lookupWordIndex(word);

            if (v1 == -1) {
                v1 = getWordIndexByText(plainText);
                if (v1 == -1) {
                    return result;
                }
            }

            int count = getNumberOfWords();
            String buffer2;
            do {
                String buffer1 = getWordText(v1);
                buffer2 = getWordFieldText(v1, 0);
                if (compareStringsIgnoreCase(buffer1, plainText) == 0) {
                    result = v1;
                    break;
                }
            } while (++v1 <= count && compareStringsIgnoreCase(buffer2, word) == 0);
            return result;
        }
    }

    /**
     * Returns the engine's word forms for text as a flat array. Callers read it as alternating
     * text and part-of-speech entries. The current list's word count is passed to the engine with
     * the text.
     */
    public final Object[] getWordForms(String text) {
        synchronized (engine) {
            int listId = engine.getCurrentWordList();
            int wordCount = engine.getWordList(listId).getWordCount();
            return engine.nativeEngine.getWordFormsInternalMorpho(engine.nativeEngine.getId(), text, wordCount);
        }
    }

    public final int getWordByShowAndPos(String show, String pos, boolean flag) {
        synchronized (engine) {
            return engine.nativeEngine.getWordByShowAndPartOfSpeech(
                    engine.nativeEngine.getId(), show, pos, flag);
        }
    }

    public final void resetSearch() {
        synchronized (engine) {
            engine.nativeEngine.resetSearch(engine.nativeEngine.getId());
        }
    }

    /**
     * With morphology the engine gets the active source's native morphology engine, which may be
     * null. Without it, it gets the current list's word count.
     */
    public final Object[] prepareSortedResults(String text, boolean morphology) {
        synchronized (engine) {
            if (morphology) {
                return engine.nativeEngine.prepareQueryForSortingSearchResults(engine.nativeEngine.getId(), text, getMorphology());
            } else {
                int listId = engine.getCurrentWordList();
                int wordCount = engine.getWordList(listId).getWordCount();
                return engine.nativeEngine.prepareQueryForSortingSearchResults(
                        engine.nativeEngine.getId(), text, wordCount);
            }
        }
    }

    public final int sortRelevant(int count, String prefix, Object[] listOfWords, int mode) {
        synchronized (engine) {
            return engine.nativeEngine.sortSearchListRelevant(engine.nativeEngine.getId(), count, prefix, listOfWords, mode);
        }
    }

    public final int doAnagramSearch(String text) {
        synchronized (engine) {
            return engine.nativeEngine.doAnagramSearch(engine.nativeEngine.getId(), text);
        }
    }

    /**
     * The search methods below return the engine's result count or status unchanged. The fixed 200
     * is passed through as given.
     */
    public final int doFullTextSearch(String text) {
        synchronized (engine) {
            return engine.nativeEngine.doFullTextSearch(engine.nativeEngine.getId(), text, 200);
        }
    }

    public final int searchWildcard(int count, String text) {
        synchronized (engine) {
            return engine.nativeEngine.prepareQueryAndDoWildCardSearch(engine.nativeEngine.getId(),
                    count, text, 200, true, null);
        }
    }

    public final int doSpellingSearch(String text) {
        synchronized (engine) {
            return engine.nativeEngine.doSpellingSearch(engine.nativeEngine.getId(), text);
        }
    }

    public final int doFuzzySearch(String text) {
        synchronized (engine) {
            return engine.nativeEngine.doFuzzySearch(engine.nativeEngine.getId(), text, 200, 0);
        }
    }

    /**
     * With a paired list, selects the first dictionary list, and switches to the second when the
     * first list's first language code differs from s. Without a pair the selection is left alone.
     * Either way the index of the now-selected list is returned.
     */
    public final int selectWordByText(String s) {
        if (hasPairedList()) {
            selectWord(((Integer) wordLists.getDictionaryList().get(0)).intValue());
            if (!TextUtils.equals(s, getCurrentWordLists().getFirst().code)) {
                selectWord(((Integer) wordLists.getDictionaryList().get(1)).intValue());
                return getSelectedIndex();
            }
        }

        return getSelectedIndex();
    }

    public final void setSpeexBuffer(byte[] bytes, int size) {
        synchronized (engine) {
            engine.nativeEngine.setSpeexBuffer(bytes, size);
        }
    }

    public final boolean isSeparator(int item) {
        synchronized (engine) {
            return engine.nativeEngine.isSeparator(engine.nativeEngine.getId(), item);
        }
    }

    /**
     * Finds the item's index in a translator and stores it as its order, with -1 when nothing is
     * found. It first makes the item's global index current and uses its sound index. For a
     * regular search item whose list is not a dictionary list, it briefly switches to the
     * dictionary list for the item's pair, re-reads the sound index, and switches back. Otherwise
     * it asks the translator. As a last step it selects the pair's dictionary list and asks again,
     * leaving that list selected for the caller to restore.
     */
    public final void locateWordItem(WordItem item) {
        List list = null;
        getWordText(item.getVariant());
        int index = getCurrentSoundIndex();
        Integer n;

        if ((index < 0) && (item.getListType() == JNIEngine$eWordListType.REGULAR_SEARCH)
                && (!wordLists.getDictionaryList().contains(item.getMatchIndex()))) {
            n = wordLists.findIndex(item.getPayload());

            if (n != null) {
                if (wordLists.getDictionaryList().contains(n)) {
                    int previous = getSelectedIndex();
                    selectWord(n.intValue());
                    lookupWordIndex(item.getHeadword());
                    index = getCurrentSoundIndex();
                    selectWord(previous);
                }
            }
        } else {
            n = null;
        }
        if (index == -1) {
            index = resolveWordIndex(item, item.getHeadword());
        }
        if (wordLists != null) {
            list = wordLists.getAdditionalInfoList();
        }

        if (index == -1 && list != null && !list.contains(item.getMatchIndex())) {
            if (n == null) {
                n = wordLists.findIndex(item.getPayload());
            }
            if (n != null) {
                if (wordLists.getDictionaryList().contains(n)) {
                    selectWord(n.intValue());
                    index = resolveWordIndex(item, item.getHeadword());
                }
            }
        }
        item.setOrder(index);
    }

    /**
     * Sets the engine's current word list and returns this, so calls can be chained.
     */
    public final Dictionary selectWord(int wordListId) {
        synchronized (engine) {
            engine.setCurrentWordList(wordListId);
            return this;
        }
    }

    public final Dictionary selectWordList(int listId) {
        synchronized (engine) {
            engine.setCatalog(listId);
            return this;
        }
    }

    /**
     * Enters each catalog id in order and ignores the engine's results. areAllListsValid does the
     * same but stops at the first non-zero result.
     */
    public final Dictionary selectWordLists(List wordLists) {
        Integer k;

        for (Iterator i = wordLists.iterator(); i.hasNext(); selectWordList(k.intValue())) {
            k = (Integer) i.next();
        }
        return this;
    }

    /**
     * Replays a saved catalog path. It returns false as soon as setCatalog reports a non-zero
     * result, leaving the remaining ids unentered. An empty list gives true.
     */
    public final boolean areAllListsValid(List wordLists) {
        synchronized (engine) {
            Integer k;

            for (Iterator i = wordLists.iterator(); i.hasNext(); ) {
                k = (Integer) i.next();

                if (engine.setCatalog(k.intValue()) != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The previous translation is cleared first, so the engine holds only the result for wordId.
     */
    public final int translateWord(int wordId) {
        synchronized (engine) {
            engine.clearTranslate();
            return engine.nativeEngine.translateWord(engine.nativeEngine.getId(), wordId);
        }
    }

    public final void flushEngine() {
        synchronized (engine) {
            engine.clearTranslate();
        }
    }

    public final int getNumberOfWords() {
        synchronized (engine) {
            return engine.nativeEngine.getNumberOfWords(engine.nativeEngine.getId());
        }
    }

    public final List getStyleInfo() {
        synchronized (engine) {
            return engine.nativeEngine.getStyleInfo(engine.nativeEngine.getId());
        }
    }

    public final Alphabet getStyleEntry(int catalogId) {
        synchronized (engine) {
            return engine.getWordListAlphabet(catalogId);
        }
    }

    /**
     * Variant 0 of a word, trimmed. It also makes that word the engine's current word, which the
     * sound, picture and global index getters rely on.
     */
    public final String getWordText(int wordIndex) {
        synchronized (engine) {
            return getWordFieldText(wordIndex, 0);
        }
    }

    public final synchronized JNIEngine getEngine() {
        return engine;
    }

    public final synchronized DictionaryLookup getTranslator(int dictionaryIndex) {
        return wordSource != null ? wordSource.findByDictionaryId(dictionaryIndex) : null;
    }

    public final synchronized BitmapDrawable getWordPictureDrawable(int pictureIndex) {
        return loadWordPicture(pictureIndex);
    }

    public final TextSource getWordListCache() {
        synchronized (engine) {
            return engine.createTextSource();
        }
    }

    public final synchronized DictionaryLookup getCurrentTranslator() {
        return wordSource == null ? null : wordSource.getDictionary(getCurrentGroupId());
    }

    public final WordList getWordListAt(int wordListId) {
        synchronized (engine) {
            return engine.getWordList(wordListId);
        }
    }

    public final WordList getCurrentWordList() {
        synchronized (engine) {
            return engine.getWordList(getSelectedIndex());
        }
    }

    /**
     * The pair for the selected list is built from its word count and index size, the same values
     * as getCurrentGroupId and getWordTypeId.
     */
    public final DictionaryId getCurrentWordLists() {
        synchronized (engine) {
            int listId = getSelectedIndex();
            return new DictionaryId(
                    AppUtils.reverseByteOrder(engine.getWordList(listId).getWordCount()),
                    AppUtils.reverseByteOrder(engine.getWordList(listId).getIndexSize()));
        }
    }

    /**
     * Returns words to highlight for a query, or null when the shown word already matches the
     * query. A morphology pair contributes every token plus all its word forms. Otherwise base
     * forms and their variants come from the active source's cache. The other ready source is
     * consulted only when the dictionary has no paired list. A token without base forms is kept as
     * is.
     */
    public final HashSet getSuggestions(String query, String shownQuery, WordItem wordItem) {
        if (query == null) {
            return null;
        }

        boolean is2nd1stPair = !hasPairedList();

        HashSet suggestions = new HashSet();

        // With an item, the brand profile decides whether the query already matches. Without one,
        // a case-insensitive equality of query and shown text means there is nothing to suggest.
        if (wordItem != null) {
            if (DictionaryProfile.getInstance().matchesWord(this, query, wordItem)) {
                return null;
            }
        } else if (compareStringsIgnoreCase(query, shownQuery) == 0) {
            return null;
        }

        LinkedList queryTokens = tokenizeString(query);

        if (isMorphologyPair(null)) {
            for (String token : (LinkedList<String>) queryTokens) {
                if (token == null || token.length() == 0) {
                    continue;
                }
                suggestions.add(token);

                Object[] all_wwp_list = getWordForms(token);

                if (all_wwp_list != null) {
                    int n = all_wwp_list.length;
                    for (int i = 0; i < n / 2; i++) {
                        Object o1 = all_wwp_list[i * 2];

                        if (o1 instanceof String) {
                            String word = (String) o1;
                            if (word.length() > 0) {
                                suggestions.add(word);
                            }
                        }
                    }
                }
            }
        } else {
            WordLookup main = getActiveSource();
            // The backup is the fallback source when the main source is a different source or
            // none. When the main source is the fallback itself, the backup is its next source,
            // provided that one is ready.
            WordLookup backup = fallbackSource != null && fallbackSource.isReady() ?
                    (main == fallbackSource ? (fallbackSource.getNext() != null &&
                            fallbackSource.getNext().isReady() ? fallbackSource.getNext() : null) :
                            fallbackSource) : null;

            // With no main source, and either a paired list or no backup, the tokens themselves
            // are the only suggestions.
            if (main == null && (is2nd1stPair || backup == null)) {
                suggestions.addAll(queryTokens);
            } else {
                MorphologyWrapper mainCache = main == null ? null : main.getCache();
                MorphologyWrapper backupCache = backup == null ? null : backup.getCache();

                HashSet all_idioms_list = new HashSet();

                for (String baseFormToken : (LinkedList<String>) queryTokens) {
                    boolean usesMainCache = true;
                    BaseFormEntry[] base_forms = null;

                    if (mainCache != null) {
                        base_forms = mainCache.getBaseForms(baseFormToken);
                    }
                    if ((base_forms == null || base_forms.length == 0) &&
                            backupCache != null && is2nd1stPair) {
                        base_forms = backupCache.getBaseForms(baseFormToken);
                        usesMainCache = false;
                    }
                    if (base_forms == null || base_forms.length == 0) {
                        all_idioms_list.add(baseFormToken);
                        continue;
                    }

                    for (BaseFormEntry n : base_forms) {
                        all_idioms_list.add(n.baseForm);

                        HashSet idioms_list = usesMainCache ?
                                mainCache.lookupVariants(n.baseForm) :
                                backupCache.lookupVariants(n.baseForm);

                        if (idioms_list != null) {
                            all_idioms_list.addAll(idioms_list);
                        }
                    }
                }

                // For a one-word query, any base form or variant equal to the shown text ignoring
                // case means the shown text is already a form of the query, so null is returned.
                if (queryTokens.size() == 1) {
                    for (Iterator i = all_idioms_list.iterator(); i.hasNext(); ) {
                        String idiom = (String) i.next();

                        if (compareStringsIgnoreCase(idiom, shownQuery) == 0) {
                            return null;
                        }
                    }
                }

                suggestions.addAll(all_idioms_list);
                suggestions.addAll(queryTokens);

                LinkedList shownQueryTokens = tokenizeString(shownQuery);

                // For several words, null is returned when every distinct shown token matches some
                // collected form. Example: query "ran fast" against shown "run fast" yields forms
                // containing "run" and "fast", so two of two match. Repeated shown tokens count
                // once, so the counts can differ when a word repeats.
                if (queryTokens.size() > 1 && shownQueryTokens.size() == queryTokens.size()) {
                    // now compare words
                    HashSet matched = new HashSet(shownQueryTokens.size());

                    for (Iterator i = shownQueryTokens.iterator(); i.hasNext(); ) {
                        String word = (String) i.next();

                        for (Iterator idiom = all_idioms_list.iterator(); idiom.hasNext(); ) {
                            String idiom_word = (String) idiom.next();

                            if (compareStringsIgnoreCase(idiom_word, word) == 0) {
                                matched.add(word);
                            }
                        }
                    }
                    if (matched.size() == queryTokens.size()) {
                        suggestions = null;
                    }
                }
            }
        }
        return suggestions;
    }

    public final LinkedList tokenizeString(String query) {
        synchronized (engine) {
            return engine.nativeEngine.tokenizeStringByDatabaseDelims(engine.nativeEngine.getId(), query);
        }
    }

    public final ItemSource getCurrentExtra() {
        WordLookup source = getActiveSource();
        if (source != null) {
            return source.getCache().getInfoSource();
        } else {
            return null;
        }
    }

    /**
     * Returns the fallback source when it is ready and its info count, converted with
     * AppUtils.reverseByteOrder, equals the current group id. Otherwise it tries the next source
     * by the same test, and returns null when neither matches.
     */
    public final WordLookup getActiveSource() {
        if (fallbackSource != null && fallbackSource.isReady()) {
            if (AppUtils.reverseByteOrder(fallbackSource.getCache().getInfoSource()
                    .getCount()) == getCurrentGroupId()) {
                return fallbackSource;
            } else if (fallbackSource.getNext() != null && fallbackSource.getNext().isReady() &&
                    AppUtils.reverseByteOrder(fallbackSource.getNext().getCache().getInfoSource()
                            .getCount()) == getCurrentGroupId()) {
                return fallbackSource.getNext();
            }
        }
        return null;
    }

    /**
     * Resolves the index and then builds the full item. A query with index -1 is looked up by
     * findWordIndexExact. Once an index is known, the headword is replaced by the stored text, so
     * callers get the dictionary's spelling. A null headword, from no query and no index or a
     * missing variant 0, gives null.
     */
    public final WordItem makeWordItem(String query, int wordId, boolean isMorphologyAvailable, boolean updateData) {
        WordItem item = new WordItem();

        item.setSourceId(wordId);

        if (query != null) {
            item.setHeadword(query);
            if (-1 == wordId) {
                item.setSourceId(findWordIndexExact(query));
            }
        }

        if (item.getSourceId() != -1) {

            if (item.getSourceId() == 0) {
                String gtstring = item.getHeadword();
                if (gtstring != null) {
                    // Compares the headword to the empty string using the engine's collation.
                    int check = engine.compareStrings(gtstring, "");

                    // an empty headword at position 0 is not treated as a found word
                    if (0 == check) {
                        if (item.getHeadword().equalsIgnoreCase(query)) {
                            item.setSourceId(-1);
                        }
                    }
                }
            }


            item.setHeadword(getWordText(item.getSourceId()));
        }
        return item.getHeadword() == null ? null : buildWordItem(item.getHeadword(), item.getSourceId(), isMorphologyAvailable, updateData);
    }

    /**
     * Always passes updateData true, so the returned item has already been located by
     * refreshWordIndex.
     */
    public final WordItem getWordItem(String query, int sourceId, boolean isMorphologyAvailable) {
        return makeWordItem(query, sourceId, isMorphologyAvailable, true);
    }

    /**
     * Builds an item for a lookup group. For an active group the headword comes from the group and
     * the index from its wordNumber, otherwise from its listPosition. A copy of the group is
     * stored, so the caller's group is not changed. For an active group the located order becomes
     * the copy's index. Otherwise the first morphology form marked inDictionary supplies the
     * index, from its sound index or the translator.
     */
    public final WordItem getWordItemForGroup(int wordId, WordListEntry group) {
        WordItem item = getWordItem(null, wordId, false);
        item.setHeadword(group.text);
        item.setSourceId(group.active ? group.wordNumber : group.listPosition);
        item.setMatchType(getSelectedIndex());
        item.setGroup(new WordListEntry(group));
        locateWordItem(item);
        if (group.active) {
            item.getGroup().index = item.getOrder();
        } else if (group.listPosition != -1) {
            for (int i = 0; i < group.morphology.length; i++) {
                if (group.morphology[i].inDictionary) {
                    WordListEntry itemGroup = item.getGroup();
                    String text = AppUtils.wrapTextForHtml(group.morphology[i].baseForm, false);
                    getWordIndexByText(text);
                    int soundIndex = getCurrentSoundIndex();
                    itemGroup.index = soundIndex == -1 ? resolveWordIndex(item, text) : soundIndex;
                    return item;
                }
            }
            return item;
        }
        return item;
    }


    /**
     * Catalog -1 leaves any entered nested list and returns to the top of the current list.
     */
    public final void resetWordList() {
        synchronized (engine) {
            this.engine.setCatalog(-1);
        }
    }

    /**
     * With refreshWordIndex, the word index is resolved through the entry's link and the item is
     * built directly in the current list. Otherwise the list is chosen by the entry's language, or
     * by its list id when the language is empty. The word is then found by text alone, or by
     * lookup key plus text when a key exists.
     */
    public final WordItem getWordItemFromPair(WordEntry wordEntry, boolean refreshWordIndex) {
        WordItem wordItem1;

        if (refreshWordIndex) {
            wordItem1 = buildWordItem(
                    wordEntry.getText(), getIdByLink(wordEntry.getListId(), wordEntry.getDictionaryId().intValue()),
                    false, true);
        } else {
            selectWord(
                    TextUtils.isEmpty(wordEntry.getLanguage()) ? wordEntry.getListId() :
                            selectWordByText(wordEntry.getLanguage()));
            wordItem1 = wordEntry.getLookupKey() == null ?
                    makeWordItem(wordEntry.getText(), -1, false, true) : makeWordItem(null,
                        findWordIndex(wordEntry.getLookupKey(), wordEntry.getText()), false,
                        true);
        }
        return wordItem1;
    }

    /**
     * The executor is created on first use and reused for every later task.
     */
    public final void setListener(SearchTask task) {
        if (this.listener == null) {
            this.listener = new SearchExecutor(this);
        }
        SearchExecutor.schedule(this.listener, task);
    }

    /**
     * Case-insensitive comparison via lower-casing in the default locale, for example "Apple" vs
     * "apple" gives 0. It does not use the engine's collation, unlike compareStringsIgnoreCase.
     */
    public int strWCMP(String s1, String s2) {
        String v1 = s1.toLowerCase();
        String v2 = s2.toLowerCase();
        return v1.compareTo(v2);
    }

    /**
     * Created lazily on first request and kept for the life of this object.
     */
    public final ResourceSource getHelper() {
        if (helper == null) {
            helper = new ImageStreamHandler(this);
        }
        return helper;
    }

    public final synchronized void setDataSource(DictionaryRegistry wordSource) {
        this.wordSource = wordSource;
    }

    public final int getSelectedIndex() {
        synchronized (engine) {
            return engine.getCurrentWordList();
        }
    }

    public final int getCurrentGroupId() {
        return getWordGroupId(getSelectedIndex());
    }

    public final byte[] getHistoryElement(int i) {
        synchronized (engine) {
            return engine.nativeEngine.getHistoryElementRaw(engine.nativeEngine.getId(), i);
        }
    }

    public final int checkHistoryElement(byte[] buffer) {
        synchronized (engine) {
            return engine.nativeEngine.checkHistoryElementRaw(engine.nativeEngine.getId(), buffer);
        }
    }

    public final synchronized byte[] getWordPicture(int index, int scale) {
        synchronized (engine) {
            return engine.nativeEngine.getWordPicture(engine.nativeEngine.getId(), index, scale);
        }
    }

    public final boolean switchCurrentDirection() {
        synchronized (engine) {
            return engine.nativeEngine.switchCurrentDirection(engine.nativeEngine.getId());
        }
    }

    public final boolean switchDirection(String query) {
        synchronized (engine) {
            return engine.nativeEngine.switchDirection(engine.nativeEngine.getId(), query);
        }
    }

    public final boolean isListSorted(int wordListId) {
        synchronized (engine) {
            return engine.nativeEngine.isListSorted(engine.nativeEngine.getId(), wordListId);
        }
    }

    public final boolean hasHierarchy(int wordId) {
        synchronized (engine) {
            return engine.nativeEngine.hasHierarchy(engine.nativeEngine.getId(), wordId);
        }
    }


    /**
     * Shuts the search executor down first so no task runs against the engine while it is being
     * closed under its lock.
     */
    public final void release() {
        if (listener != null) {
            SearchExecutor.shutdown(listener);
        }
        if (engine != null) {
            synchronized (engine) {
                engine.close();
            }
        }
    }

    /**
     * True when the engine holds two dictionary lists that mirror each other. The first
     * DICTIONARY-type list is found, then a later one whose word count equals the first's index
     * size and whose index size equals the first's word count. Example: lists (A, B) and (B, A)
     * form a pair. The result is cached on first call.
     */
    public final boolean hasPairedList() {
        if (pairedCache == null) {
            WordList d = null;

            boolean found = false;

            int i;
            int wordListCount = getWordListCount();
            // looking for first dictionary in pair
            for (i = 0; i < wordListCount; i++) {
                d = getWordListAt(i);
                if (d.getType() == JNIEngine$eWordListType.DICTIONARY) {
                    break;
                }
            }

            if (i < wordListCount) {
                int wordCount = d.getWordCount();
                int indexSize = d.getIndexSize();

                for (i = i + 1; i < wordListCount; i++) {
                    d = getWordListAt(i);

                    if (d.getType() == JNIEngine$eWordListType.DICTIONARY && d.getWordCount() == indexSize
                            && d.getIndexSize() == wordCount) {
                        found = true;
                        break;
                    }
                }

                pairedCache = found;
            } else {
                pairedCache = false;
            }
        }
        return pairedCache;
    }

    public final int getProductKey() {
        return dictionaryId;
    }

    public final int getWordListCount() {
        synchronized (engine) {
            return engine.getWordListCount();
        }
    }

    public final Alphabet getAlphabetType(String buffer) {
        synchronized (engine) {
            return Alphabet.fromCode(
                    engine.nativeEngine.getAlphabetTypeByText(engine.nativeEngine.getId(), buffer));
        }
    }

    /**
     * True when, among lists with the same word count as the given list (the current one when
     * null), there is both a MORPHOLOGY_BASE_FORM list and a MORPHOLOGY_INFLECTION_FORM list. The
     * scan stops as soon as both have been seen.
     */
    public final boolean isMorphologyPair(Integer wordListId) {
        synchronized (engine) {
            if (wordListId == null) {
                wordListId = engine.getCurrentWordList();
            }
            int wordCount = engine.getWordList(wordListId.intValue()).getWordCount();

            int wordListCount = engine.getWordListCount();
            boolean dictionary = false;
            boolean morphology = false;

            for (int i = 0; i < wordListCount; i++) {
                WordList d = engine.getWordList(i);
                JNIEngine$eWordListType v1 = d.getType();

                if (d.getWordCount() == wordCount) {
                    if (v1 == JNIEngine$eWordListType.MORPHOLOGY_BASE_FORM) {
                        morphology = true;
                    } else if (v1 == JNIEngine$eWordListType.MORPHOLOGY_INFLECTION_FORM) {
                        dictionary = true;
                    }
                }
                if (morphology && dictionary) return true;
            }
            return false;
        }
    }

    public final int getCurrentIndex() {
        synchronized (engine) {
            return engine.nativeEngine.getCurrentIndex(engine.nativeEngine.getId());
        }
    }

    public final boolean isMixedList(int index) {
        synchronized (engine) {
            return engine.nativeEngine.isMixedList(engine.nativeEngine.getId(), index);
        }
    }

    /**
     * Index of the entry the engine considers most similar to word. findWordIndexExact and
     * findWordIndex use it as their starting point.
     */
    public final int lookupWordIndex(String word) {
        synchronized (engine) {
            return engine.findMostSimilarWord(word);
        }
    }

    /**
     * Returns the engine's own comparison of the two strings.
     */
    public final int lookupWordIndexPair(String s, String s1) {
        synchronized (engine) {
            return engine.compareStrings(s, s1);
        }
    }

    /**
     * Case-insensitive comparison using the engine's rules, where 0 means equal.
     */
    public final int compareStringsIgnoreCase(String string1, String string2) {
        synchronized (engine) {
            return engine.nativeEngine.strICmp(string1, string2, engine.nativeEngine.getId());
        }
    }

    /**
     * Empty value gives false, empty suffix gives true, and an exact match gives true. Otherwise
     * it is true only when some prefix of value shorter than value equals suffix ignoring case.
     * Example: "house" with "ho" matches at length 2 and gives true. A same-length, case-only
     * difference such as "hO" with "ho" is never compared and gives false.
     */
    public final boolean isPrefixMatch(String value, String suffix) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else if (TextUtils.isEmpty(suffix)) {
            return true;
        } else if (value.equals(suffix)) {
            return true;
        } else {
            int result;

            if (!TextUtils.isEmpty(value) && suffix != null && !TextUtils.isEmpty(suffix)) {
                int length = value.length();
                int matchCount = 1;

                while (matchCount < length) {
                    if (compareStringsIgnoreCase(value.substring(0, matchCount), suffix) == 0) {
                        break;
                    }
                    matchCount++;
                }

                result = matchCount == length ? 0 : matchCount;
            } else {
                result = 0;
            }

            return result > 0;
        }
    }

    /**
     * Returns the previous and next entries around the item in its own list and path, or null for
     * a null item. Hierarchy entries are replaced by their first child. The path is re-entered
     * before each neighbour, because reading and loadChildren change it. The caller's list and
     * path are restored at the end.
     */
    public final Pair getNeighbours(WordItem wordItem) {
        Pair neighbours = null;
        if (wordItem != null) {
            int v1 = getSelectedIndex();
            LinkedList v2 = getCurrentPath();
            int index = wordItem.getSourceId();
            selectWord(wordItem.getMatchIndex());
            resetWordList();
            areAllListsValid(wordItem.getItems());
            WordItem word1 = null;
            WordItem word2 = null;
            int count = getNumberOfWords();

            // Index 0 has no previous entry, so the first element of the pair stays null.
            if (index - 1 >= 0) {
                word1 = getWordItem(null, index - 1, false);
                if (word1 != null) {
                    if (word1.isSelected()) {
                        word1 = loadChildren(word1);
                    }
                }
            }

            resetWordList();
            areAllListsValid(wordItem.getItems());
            // With count 10, index 9 is the last entry, so the second element of the pair stays
            // null.
            if (index < count - 1) {
                word2 = getWordItem(null, index + 1, false);
                if (word2 != null) {
                    if (word2.isSelected()) {
                        word2 = loadChildren(word2);
                    }
                }
            }

            selectWord(v1);
            resetWordList();
            areAllListsValid(v2);
            neighbours = new Pair(word1, word2);
        }
        return neighbours;
    }


}
