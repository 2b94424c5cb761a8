/*
 * Bridges Java to the native dictionary engine. The static block loads the native library, the
 * native methods query and drive engines, and the callback methods turn their arguments into Token
 * objects. Each instance takes its id from a static counter and passes it as the index in
 * getListLocalizedText and getDictionaryLocalizedText. Every token goes through sendBlockToParent
 * to the DictionaryController and the EngineCallback, whichever are set. The flag and counter
 * fields carry state from one callback to the next, deciding the spacing of text tokens and the
 * numbering of link and list tokens, until flagTranslation(0) resets them.
 */
package com.evrivo.jni.engine;

import android.os.Message;
import android.text.TextUtils;

import com.evrivo.core.AppUtils;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.ProgressCallback;
import com.evrivo.translation.Slot;
import com.evrivo.translation.token.BlockType;
import com.evrivo.translation.token.ClickableToken;
import com.evrivo.translation.token.CounterToken;
import com.evrivo.translation.token.ExampleToken;
import com.evrivo.translation.token.ExtendedFormatToken;
import com.evrivo.translation.token.FlagToken;
import com.evrivo.translation.token.FormatToken;
import com.evrivo.translation.token.HeadingToken;
import com.evrivo.translation.token.ImageToken;
import com.evrivo.translation.token.InputToken;
import com.evrivo.translation.token.LinkToken;
import com.evrivo.translation.token.ListToken;
import com.evrivo.translation.token.MediaToken;
import com.evrivo.translation.token.NoteToken;
import com.evrivo.translation.token.OrderToken;
import com.evrivo.translation.token.PhraseToken;
import com.evrivo.translation.token.RangeToken;
import com.evrivo.translation.token.SplitToken;
import com.evrivo.translation.token.StyleToken;
import com.evrivo.translation.token.TableToken;
import com.evrivo.translation.token.Token;
import com.evrivo.translation.token.ToggleToken;
import com.evrivo.translation.token.WordToken;
import com.evrivo.wrappers.engine.EngineCallback;

import java.util.ArrayList;
import java.util.LinkedList;

public class Native {
    /**
     * Shared by every instance. getNextId hands out 0, 1, 2 and so on, and clearIndex restarts the
     * sequence, so ids can repeat after a reset.
     */
    private static int first;
    public static long enginePtr;

    private int id;
    private EngineCallback mCallback;
    private DictionaryController mLauncher;
    /**
     * Set by addUrl, addPopupArticle and buildLink whenever their point is not 1, and cleared when
     * it is 1. While set, text and counter tokens get no leading space.
     */
    private boolean mInLinkFlag;
    /**
     * Set by buildHideControl for unordered lists and cleared for ordered ones. Text sent while it
     * is set has no leading space and ends with a break.
     */
    private boolean mInHideControlFlag;
    /**
     * Set by addPopupImage unless its point is 1. It also suppresses the leading space of text
     * tokens, and flagTranslation(0) does not reset it.
     */
    private boolean mInPopupImageFlag;

    /**
     * Incremented by buildHideBlock for each non-external link, and read as the depth of list
     * tokens.
     */
    private int currentHideId;
    /**
     * Incremented by buildHideControl for each unordered list and used as that list's item index.
     */
    private int currentHideControlId;
    /**
     * Target of the most recent non-external link, used as the marker of the next unordered list.
     */
    private String currentHideLabel;

    /**
     * Read by doUpdateSearch. While it is null, progress calls return true.
     */
    public ProgressCallback searchCallback;

    static {
         // Runs once when the class is initialised, before any native method on it can be called.
         AppUtils.loadNativeLibrary("native_engine", "libnative_engine.so");
         first = 0;
    }

    public Native() {
        this.id = getNextId();
    }

    public static int getNextId() {
        // Post-increment, so the returned value is the one before the counter moves.
        return first++;
    }

    public static native boolean isSerialCorrect(String serial);

    public static native int getEngineVersion();

    public static void clearIndex() {
        first = 0;
    }

    public int getId() {
        return id;
    }

    public DictionaryController getLauncher() {
        return mLauncher;
    }

    public void setLauncher(DictionaryController mLauncher) {
        this.mLauncher = mLauncher;
    }

    public void setCallback(EngineCallback mCallback) {
        this.mCallback = mCallback;
    }

    private boolean sendBlockToParent(Token token) {
        // Both receivers are called, launcher first, even if the first returns true. The result is
        // true if either accepted the token, and false when neither is set.
        boolean myTranslationMonitorResult = false;
        boolean launcherTranslationMonitorResult = false;
        if (mLauncher != null) {
            launcherTranslationMonitorResult = mLauncher.submitTranslation(token);
        }
        if (mCallback != null) {
            myTranslationMonitorResult = mCallback.onTranslation(token);
        }
        return myTranslationMonitorResult || launcherTranslationMonitorResult;
    }

    /**
     * Implemented in the library loaded by the static block; the Java side only declares the
     * signature.
     */
    public native int setCatalog(int catalog, int lang);

    public native void setSpeexBuffer(byte[] data, int stinternalindex);

    public native boolean switchCurrentDirection(int internalindex);

    public native boolean switchDirection(int internalindex, String dict);

    public native void setRegistrationMode(int internalindex, int regmode);

    public native int getRegistrationMode(int internalindex);

    public native int getRealNumberOfVariants(int internalindex);

    public native int getNumberOfList(int index);

    public native int getCurrentWordList(int index);

    public native String getWordByIndex(int index, int wordlist_index, int dos);

    public native int setCurrentWordlist(int index, int next);

    public native int getVisibleNumberOfVariants(int index, boolean titleToo);

    public native int strCmpA(String str1, String str2);

    public native int strICmp(String str1, String str2, int size);

    public native int getCurrentIndex(int index);

    public native int getCurrentGlobalIndex(int index);

    public native int playSoundByIndex(int index, int word_index, int word_list_index, int play, int engineid);

    public native int getWordByText(int index, String text);

    public native int translateWord(int index, int engineid);

    public native int getCurrentWordSoundIndex(int index);

    public native int getDictionaryID(int index);

    public native int getBrand(int index);

    public native LinkedList getCurrentPath(int index);

    public native byte[] getWordPicture(int index, int internalindex, int pict_index);

    public native int getCurrentWordPictureIndex(int index);

    public native String getListHeaderString(int index, int word_list_index, int strtype, int lang);

    public native int getListHeaderInt(int index, int word_list_index, int inttype);

    public String getListLocalizedText(int index, int strindex, int locale) {
        // Passes this instance's id as the engine index and shifts the caller's index, strindex
        // and locale into word_list_index, strtype and lang.
        return getListHeaderString(id, index, strindex, locale);
    }

    public native String getHeaderString(int index, int strindex, int locale);

    public native int getHeaderInt(int index, int inttype);

    public String getDictionaryLocalizedText(int strindex, int locale) {
        // Works like getListLocalizedText but for header strings: id fills the index, and strindex
        // and locale pass through.
        return getHeaderString(id, strindex, locale);
    }

    public native int getMarketingTotalWordsCount(int index);

    public native ArrayList getStyleInfo(int index);

    public native int open(String path, int levelOfDBIntegrityCheck, long indexfile, long indexfilesize);

    public native boolean registerDictionary(int index, String serial);

    public native boolean isDictionaryRegistered(int index);

    public native int getDictionaryMajorVersion(int index);

    public native boolean isDictionaryHasTaboo(int index);

    public native void close(int index);

    public native int getDictionaryMinorVersion(int index);

    public native int getRealVariantIndexByTypeVariant(int index, int typeVariant);

    public native int getTypeCategory(int index, int typeVariant);

    public native int recognizeLanguage(int index, String text);

    public native int getWordByShowAndPartOfSpeech(int index, String show, String partofspeech, boolean islock);

    public native int doSpellingSearch(int engineId, String query);

    public native int doAnagramSearch(int engineId, String query);

    public native int doFuzzySearch(int engineId, String query, int fuzzyWeight, int cyrillic_flags);

    public native int doFullTextSearch(int index, String query, int cyrillic_flags);

    public native String prepareQueryForFullTextSearch(int index, String query, int cyrillic_flags);

    public native String prepareQueryForFullTextSearch(int index, String query, int cyrillic_flags, Object list);

    public native Object[] prepareQueryForSortingSearchResults(int index, String query, int cyrillic_flags);

    public native Object[] prepareQueryForSortingSearchResults(int index, String query, Object list);

    public native int getRealListIndex(int index, int listindex);

    public native int getRealGlobalIndex(int index, int globalindex);

    public native int sortSearchListRelevant(int collator_size, int i, String query, Object[] pattern_list, int cyrillic_flags);

    public native void clearTranslate(int index);

    public native void resetSearch(int index);

    public native LinkedList getPathsByGlobalIndex(int index, int type);

    public native String getPathByGlobalIndex(int index, int type, String header, int style);

    public native int localIndex2GlobalIndex(int collator_size, int index);

    public native boolean isListHasSound(int index, int type);

    public native boolean isMixedList(int index, int type);

    public native int getMixedList(int index);

    public native Object[] getWordFormsInternalMorpho(int index, String post, int count);

    public native String getWordByIndexByListIndex(int index, int type, int post, int count);

    public native int getScrollIndex(int index, int type, String post);

    public native int getLanguageFrom(int index);

    public native int getLanguageTo(int index);

    public native String getMixedLanguages(int index, int post);

    public native boolean isDictionaryHasStress(int index);

    public native int prepareQueryAndDoWildCardSearch(int index, int from, String pattern, int to, boolean letter, Object m_LetterMatrix);

    public native boolean PlaySoundByText(int index, String text);

    public native int checkHistoryElementRaw(int index, byte[] word);

    public native boolean IsWordHasSound(int index, String text);

    public native int getSoundIndexByText(int index, String text);

    public native int getAlphabetTypeByText(int index, String word);

    public native int getAlphabetType(int index, int type);

    public native boolean isSymbolBelongToLanguage(int index, int type, int lang);

    public native boolean isListSorted(int index, int type);

    public native boolean hasHierarchy(int index, int type);

    public native boolean hasPictures(int index, int type);

    public native boolean isFullTextSearchList(int index, int type);

    public native int getIdByLink(int index, int type, int post, int count);

    public native int getMostSimilarWordByText(int index, String word);

    public native int getNumberOfWords(int index);

    public native byte[] getHistoryElementRaw(int index, int type);

    public native boolean isSeparator(int index, int type);

    public native LinkedList tokenizeStringByDatabaseDelims(int index, String header);

//========================= Native Callback =========================//

    public void buildSound(byte[] data, int shift, int freq) {
        // Needs a launcher, since getHandler is called on it directly; a null mLauncher throws
        // NullPointerException. The handler takes freq before shift.
        mLauncher.getHandler().queueIndexLoad(data, freq, shift);
    }

    Message createSoundMessage(byte[] data, int freq) {
        // The message uses what code 11 and carries the bytes and the frequency in its data bundle
        // under "data" and "freq". It also requires a launcher.
        Message msg = Message.obtain(mLauncher.getHandler(), 11);
        msg.getData().putByteArray("data", data);
        msg.getData().putInt("freq", freq);
        return msg;
    }

    public void buildWrong() {
        IllegalStateException e = new IllegalStateException("It is impossible now. Registration mode must be RegMode.regSuper");
        // Only calls the callback's onComplete, if a callback is set.
        if (mCallback != null) {
            mCallback.onComplete();
        }
    }

    public byte[] getRegistrationData(int serial, int attach) {
        return null;
    }

    public void setRegistrationData(int dataChunk, byte[] i) {
    }

    public void flagTranslation(int word) {
        // Zero clears the link and hide-control flags, the hide label and both hide counters, so
        // the next non-external link again gets id 1. The popup-image flag is kept.
        if (word == 0) {
            mInLinkFlag = false;
            mInHideControlFlag = false;
            currentHideLabel = null;
            currentHideId = 0;
            currentHideControlId = 0;
        }
        // Every value, zero included, goes to the launcher and then to the callback.
        if (mLauncher != null) {
            mLauncher.handleEvent(word);
        }
        if (mCallback != null) {
            mCallback.onWordListSelected(word);
        }
    }

    public boolean addInfoBlock(String tag, int start, String end, int point) {
        WordToken token = new WordToken(start, BlockType.WORD);
        // As in most builders here, point == 1 sets the token's boolean field and any other value
        // clears it.
        token.capitalized = point == 1;
        token.form = end;
        return sendBlockToParent(token);
    }


    public boolean addUiElement(String tag, int start, String end, int point) {
        NoteToken token = new NoteToken(start, BlockType.NOTE);
        token.hidden = point == 1;
        token.note = end;
        return sendBlockToParent(token);
    }

    public boolean addNoBr(String tag, int start, int point) {
        FlagToken token = new FlagToken(start, BlockType.FLAG);
        token.enabled = point == 1;
        return sendBlockToParent(token);
    }

    public boolean addUrl(String tag, int start, String end, int point) {
        ExampleToken token = new ExampleToken(start, BlockType.EXAMPLE);
        token.marked = point == 1;
        token.example = end;
        // An unmarked example, such as one with point 0, sets mInLinkFlag. Following text tokens
        // then lose their leading space until a builder with point 1 or flagTranslation(0) clears
        // the flag.
        mInLinkFlag = !token.marked;
        return sendBlockToParent(token);
    }

    public boolean buildTest(String tag, int start, int point, int type) {
        HeadingToken token = new HeadingToken(start, tag, BlockType.HEADING);
        token.headingLevel = type;
        token.numbered = point == 1;
        return sendBlockToParent(token);
    }

    public boolean buildLabel(String tag, int start, int point, String label) {
        PhraseToken token = new PhraseToken(start, BlockType.PHRASE);
        token.quoted = point == 1;
        token.label = label;
        return sendBlockToParent(token);
    }

    public boolean buildTestInput(String tag, int start, int point, int type, String path, Object entry, String label) {
        InputToken token = new InputToken(start, tag, BlockType.INPUT);
        token.closeFlag = point == 1;
        token.inputType = type;
        token.group = path;
        // When entry is not null it must be a String[], or the cast throws ClassCastException.
        // When entry is null, answerList keeps its default.
        if (entry != null) {
            token.answerList = (String[]) entry;
        }
        token.initValue = label;
        return sendBlockToParent(token);
    }

    public boolean buildTestToken(String tag, int start, int point, int type, String path, String list) {
        OrderToken token = new OrderToken(start, tag, BlockType.ORDER);
        token.closeFlag = point == 1;
        token.order = type;
        token.group = path;
        token.tokenText = list;
        return sendBlockToParent(token);
    }

    public boolean addPopupArticle(String tag, int end, int point, int inv, int pt, String name, String family) {
        // Follows the same rule as buildLink: point 1 clears mInLinkFlag and makes the token bold,
        // and any other value sets the flag.
        mInLinkFlag = point == 1 ? false : true;
        ExtendedFormatToken token = new ExtendedFormatToken(end, BlockType.EXTENDED_FORMAT);
        token.bold = point == 1;
        token.size = inv;
        token.color = pt;
        token.fontName = family;
        // family fills fontName and name fills script.
        token.script = name;
        return sendBlockToParent(token);
    }

    public boolean addPopupImage(String tag, int start, int point, int end) {
        CounterToken token = new CounterToken(start, BlockType.COUNTER);
        // The flag ends up true unless point is 1, in which case the token is a reset and the flag
        // is cleared.
        mInPopupImageFlag = true;
        token.reset = point == 1;
        if (token.reset) {
            mInPopupImageFlag = false;
        }
        token.value = end;
        // Only the link flag decides this counter's leading space.
        token.leadingSpace = !mInLinkFlag;
        return sendBlockToParent(token);
    }

    public boolean buildText(String text, int offset) {
        boolean ret = true;
        // TextUtils.isEmpty is true for both null and "". In that case nothing is sent and true is
        // returned.
        if (!TextUtils.isEmpty(text)) {
            SplitToken token = new SplitToken(offset, text, BlockType.TEXT);
            // After buildHideControl with link 0, the token has no leading space and a trailing
            // break. With all three flags clear, it gets a leading space and no break.
            token.leadingSpace = !mInLinkFlag && !mInHideControlFlag && !mInPopupImageFlag;
            token.trailingBreak = mInHideControlFlag;
            ret = sendBlockToParent(token);
        }
        return ret;
    }

    public boolean buildLink(String tag, int end, int point, int inv, int pt, String name, int px, String family, int offset) {
        mInLinkFlag = point == 1 ? false : true;
        FormatToken format = new FormatToken(end, BlockType.FORMAT);
        format.bold = point == 1;
        format.size = inv;
        format.color = pt;
        format.align = px;
        // fontName is set only for non-bold formats, that is, when point is not 1.
        if (!format.bold) {
            format.fontName = family;
        }
        format.weight = offset;
        return sendBlockToParent(format);
    }

    public boolean buildPhonetic(String value, int start) {
        // Phonetic text is sent even when empty, and without the spacing flags that buildText
        // applies.
        SplitToken token = new SplitToken(start, value, BlockType.PLAIN_TEXT);
        return sendBlockToParent(token);
    }

    public boolean buildHideBlock(String label, int start, int point, String name, int link) {
        LinkToken token = new LinkToken(start, BlockType.LINK);
        token.external = point == 1;
        // A non-external link stores its target as currentHideLabel and takes the next id, while
        // an external link reuses the current id. After flagTranslation(0), points 0, 1, 0 give
        // ids 1, 1, 2.
        if (!token.external) {
            token.target = name;
            currentHideLabel = token.target;
        }
        token.newWindow = link == 1;
        if (!token.external) {
            currentHideId++;
        }
        token.linkId = currentHideId;
        return sendBlockToParent(token);
    }

    public boolean buildTableCol(String tag, int start, int point, int id, int inv,
                                 String url, String inv2, String name, String title, String type, int id1,
                                      int run, String err, String err2, String url1, String tag1) {
        // Arguments are copied by position, and several parameter names differ from the fields
        // they fill, such as id into mediaWidth and err into caption. Keep the order in step with
        // the caller.
        MediaToken token = new MediaToken(start, BlockType.MEDIA);
        token.autoplay = point == 1;
        token.mediaWidth = id;
        token.mediaHeight = inv;
        token.url = url;
        token.poster = inv2;
        token.title = name;
        token.codec = title;
        token.quality = type;
        token.volume = id1;
        token.repeat = run;
        token.caption = err;
        token.source = err2;
        token.language = url1;
        token.mime = tag1;
        return sendBlockToParent(token);
    }

    public boolean buildTableRow(String label, int point, int link) {
        // The token's position comes from point, the second parameter, and clickable from link.
        ClickableToken token = new ClickableToken(point, BlockType.CLICKABLE);
        token.clickable = link == 1;
        return sendBlockToParent(token);
    }

    public boolean buildTable(String tag, int start, int point, String end) {
        ToggleToken token = new ToggleToken(start, BlockType.TOGGLE);
        token.checked = point == 1;
        // end must not be null. Only the exact string "FULL" marks the toggle disabled.
        token.disabled = end.equals("FULL");
        return sendBlockToParent(token);
    }

    public boolean buildParagraph(String tag, int start, int point, int inv, int pt, int ref, int value, int black, int px) {
        StyleToken token = new StyleToken(start, BlockType.STYLE);
        token.italic = point == 1;
        token.weight = inv;
        token.fontSize = pt;
        token.spacing = ref;
        // value is converted through Slot.fromIndex rather than stored as an int.
        token.indent = Slot.fromIndex(value);
        token.margin = black;
        token.padding = px;
        return sendBlockToParent(token);
    }

    public boolean buildHideControl(String obj, int point, int link) {
        // Positioned at point. depth is the id of the latest non-external link from
        // buildHideBlock.
        ListToken token = new ListToken(point, BlockType.LIST);
        token.ordered = link == 1;
        token.depth = currentHideId;
        // Unordered lists turn the hide-control flag on and take the next item index, with the
        // last link target as marker. Ordered lists turn the flag off and reuse the current index.
        // After flagTranslation(0), link values 0, 0, 1 give item indices 1, 2, 2.
        if (!token.ordered) {
            mInHideControlFlag = true;
            currentHideControlId++;
            token.marker = currentHideLabel;
        } else {
            mInHideControlFlag = false;
        }
        token.itemIndex = currentHideControlId;
        return sendBlockToParent(token);
    }

    public boolean addFlashCardsLink(int start, int count, int index, int scale, int style, int listItem) {
        // The token is positioned at style, and start, count, index and scale become rows, cols,
        // cellIndex and span.
        TableToken token = new TableToken(style, BlockType.TABLE);
        token.header = listItem == 1;
        token.rows = start;
        token.cols = count;
        token.cellIndex = index;
        token.span = scale;
        return sendBlockToParent(token);
    }

    public boolean buildImage(int wd, int style, int width, int mode, int px, int index) {
        // Positioned at wd, and inverted when mode is 1.
        RangeToken token = new RangeToken(wd, BlockType.RANGE);
        token.inverted = mode == 1;
        token.startIndex = style;
        token.endIndex = width;
        token.startOffset = px;
        token.endOffset = index;
        return sendBlockToParent(token);
    }

    public boolean buildSound(int wd, int width, int mode, String index, int height, int horDpi, String variant) {
        // This buildSound overload, told apart from the byte-array one by its parameters, builds
        // an ImageToken. The String index becomes src and variant becomes alt.
        ImageToken token = new ImageToken(wd, BlockType.IMAGE);
        token.visible = mode == 1;
        token.width = width;
        token.src = index;
        token.height = height;
        token.scale = horDpi;
        token.alt = variant;
        return sendBlockToParent(token);
    }

    public boolean doUpdateSearch(int id) {
        // Returns the callback's answer, or true when no searchCallback is set.
        if (searchCallback != null) {
            return searchCallback.onProgress(id);
        }
        return true;
    }
}
