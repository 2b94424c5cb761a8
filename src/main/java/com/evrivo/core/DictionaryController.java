/*
 * coordinates the dictionary engine, the translation view, and the history and favorites stores.
 * setContext must come first; it creates the DictionaryLoader that initialize uses to open the
 * engine. initialize then points the engine launchers at this controller, builds the HtmlBuilder
 * and starts the loader thread. Lookups arrive as Messages on ControllerHandler and become
 * WordItems, which persistWordItem records and processWordItem renders by flushing the engine,
 * picking a target word number and running DictionaryLoadTask on a single-thread executor.
 * handleEvent and submitTranslation collect tokens into the builder, and the closing event posts
 * the markup back to the view through TranslationPostTask. release tears down the engine, the
 * loader thread, the stores and the executor.
 */
package com.evrivo.core;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Message;
import android.text.TextUtils;

import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.DictType;
import com.belvimex.elt.oldae.DictionaryDownloadManager;
import com.belvimex.elt.oldae.DownloadState;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.adapter.ItemViewHolder;
import com.evrivo.core.dialog.FavoritesTable;
import com.evrivo.core.dialog.HistoryTable;
import com.evrivo.dictionary.DictionaryLookup;
import com.evrivo.dictionary.DictionaryRegistry;
import com.evrivo.jni.engine.Native;
import com.evrivo.translation.HtmlBuilder;
import com.evrivo.translation.NavigationHistory;
import com.evrivo.translation.TranslationController;
import com.evrivo.translation.render.Renderer;
import com.evrivo.translation.token.Token;
import com.evrivo.wrappers.engine.Alphabet;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DictionaryController {

    /**
     * set by setContext; IndexLoadTask also reads it directly to get the application context.
     */
    Context context;
    /**
     * created together with the controller, so it is bound to the looper of the thread that
     * constructs the controller.
     */
    private final ControllerHandler handler = new ControllerHandler(this);

    HtmlBuilder translator;
    TranslationController translationView;

    private LoaderHandler loaderThread;
    private DictionaryManager engine;
    private Dictionary currentDictionary;
    private DictionaryLoader loader;
    private HistoryTable historyStore;
    private FavoritesTable favoriteStore;

    /**
     * cleared while processWordItem flushes the engine; handleEvent and submitTranslation drop
     * engine output while it is false. volatile so that those methods, which take no lock, see the
     * write made under the controller lock.
     */
    private volatile boolean ready;

    private Activity activity;

    /**
     * counted down by the first successful initialize. isEngineReady also requires engine to be
     * non-null, so after release it reports false even though the latch stays open.
     */
    private CountDownLatch engineReady = new CountDownLatch(1);
    /**
     * runs DictionaryLoadTasks one at a time. release shuts it down and the next successful
     * initialize replaces it.
     */
    private ExecutorService dictionaryExecutor = Executors.newSingleThreadExecutor();
    /**
     * runs ListenerNotifyTask calls one at a time, off the caller's thread.
     */
    private final Executor notifyExecutor = Executors.newSingleThreadExecutor();
    private WordItemListener wordItemListener;

    private DictionaryType dictionaryType;

    /**
     * a null lookup object is dropped without any callback.
     */
    private void postListenerCallback(DictionaryLookup controller, int index) {
        if (controller != null) {
            notifyExecutor.execute(new ListenerNotifyTask(this, controller, index));
        }
    }

    /**
     * builds a TRANSLATE_WORD message aimed at the handler. Callers may add the popup or
     * translateArgs extras before sending it.
     */
    private Message buildWordMessage(String word, int engineIndex, int wordNumber) {
        Message msg = Message.obtain(handler, ControllerHandler.TRANSLATE_WORD);
        msg.getData().putString("word", word);
        msg.getData().putInt("listId", engineIndex);
        msg.getData().putInt("wordId", wordNumber);
        return msg;
    }

    /**
     * moves the current dictionary to listId and returns it, or returns null when no engine is
     * loaded. It takes the controller lock, like getCurrentDictionary does.
     */
    private synchronized Dictionary selectDictionary(int listId) {
        Dictionary dictionary = getCurrentDictionary();
        if (dictionary != null) {
            dictionary.selectWord(listId);
        }
        return dictionary;
    }

    /**
     * for a non-reversed item the view first shows the word in a busy state, and the item's
     * expanded flag is recomputed from the profile filter for its match index. Reversed (popup)
     * items skip the view entirely.
     */
    final synchronized void processWordItem(WordItem wordData) {
        Dictionary dictionary = engine.getThirdDictionary();

        if (!wordData.isReversed()) {
            translationView.setWord(wordData);
            translationView.setBusy(true);
            translationView.showWord(wordData);
            wordData.setExpanded(DictionaryProfile.getInstance().isFilteredOut(engine, wordData.getMatchIndex()));
        }

        // engine events are ignored while the engine is flushed
        ready = false;
        dictionary.flushEngine();
        ready = true;

        translator.setWord(wordData);
        dictionary.selectWord(wordData.getMatchIndex());
        dictionary.resetWordList();

        // choosing the target: a non-reversed item whose group has a list position and is not
        // active uses that position. Otherwise the item's variant is used, replaced by its source
        // id when the item carries its own word lists. For example, a group with listPosition 7
        // and active false gives 7, while a listPosition of -1 falls through to the variant.
        int targetWordNumber;
        if (!wordData.isReversed() && wordData.getGroup() != null && wordData.getGroup().listPosition != -1 && !wordData.getGroup().active) {
            targetWordNumber = wordData.getGroup().listPosition;
        } else {
            targetWordNumber = wordData.getVariant();
            if (wordData.hasItems()) {
                dictionary.selectWordLists(wordData.getItems());
                targetWordNumber = wordData.getSourceId();
            }
        }
        // for a selected item, the target list is opened and its first item is read. If that item
        // has a source id it replaces the word in the builder and becomes the target; otherwise
        // the list is reset and the original item is reported. Either way the listener gets
        // exactly one onWordItemReady call, so setWordItemListener must have been called
        // beforehand.
        if (wordData.isSelected()) {
            dictionary.selectWordList(targetWordNumber);
            WordItem found = dictionary.getWordItem(null, 0, false);
            if (found != null && -1 != found.getSourceId()) {
                targetWordNumber = found.getSourceId();
                translator.setWord(found);
                wordItemListener.onWordItemReady(found);
            } else {
                dictionary.resetWordList();
                wordItemListener.onWordItemReady(wordData);
            }
        }
        // the translation itself runs on the single-thread executor, so this method returns before
        // the markup is built.
        dictionaryExecutor.submit(new DictionaryLoadTask(this, dictionary, targetWordNumber));
    }

    /**
     * items that are already marked skip storage. An item in a filtered list is marked instead of
     * stored. Any other item is resolved against the main dictionary; if the resolved list is
     * known, the item is normalized and written to history and favorites, and otherwise it is
     * marked. Each table is opened on first use and kept until release. SQLite errors are printed
     * and swallowed, so the word is processed either way.
     */
    final void persistWordItem(WordItem wordData) {
        if (!wordData.isMarked()) {
            if (isFiltered(wordData.getMatchIndex())) {
                wordData.setMarked();
            } else {
                WordItem resolved = resolveWordItem(wordData);
                if (isWordListed(resolved.getMatchIndex())) {
                    try {
                        WordItem normalized = normalizeWordItem(resolved);

                        if (historyStore == null) {
                            historyStore = new HistoryTable(context, LaunchApplication.getProduct());
                        }
                        ((HistoryTable) historyStore.open()).addItem(normalized);

                        if (favoriteStore == null) {
                            favoriteStore = new FavoritesTable(context, LaunchApplication.getProduct());
                        }
                        ((FavoritesTable) favoriteStore.open()).updateItem(normalized);

                    } catch (SQLiteException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    wordData.setMarked();
                }
            }
        }
        processWordItem(wordData);
    }

    /**
     * reapplies the saved active list. A list the engine still has is selected in the current
     * dictionary; any other saved id resets the current dictionary to the engine's first one; -1
     * leaves the selection as it is. Font and text sizes are reloaded on every call.
     */
    private void restoreState() {
        int listId = SearchSettings.getActiveListIndex();
        if (listId != -1) {
            if (engine.getDictionaryList().contains(listId)) {
                getCurrentDictionary().selectWord(listId);
            } else {
                currentDictionary = engine.selectFirstDictionary();
            }
        }
        SearchSettings.loadFontSize(context);
        SearchSettings.loadTextSize(context);
    }

    /**
     * returns the loader's status. When an engine is already open and forceReload is false, the
     * method only restores state and returns SUCCESS. On failure the engine and the executors are
     * left as they were, but dictionaryType has already been updated.
     */
    public final int initialize(boolean forceReload) {
        int status = OpenResult.SUCCESS;
        if (!isEngineReady() || forceReload) {
            dictionaryType = DictionaryType.current();
            status = loader.openDictionary();
            if (status == OpenResult.SUCCESS) {
                DictionaryManager engines = loader.getEngines();
                // the latch is counted down before engine is assigned. Because isEngineReady
                // checks both, it stays false until the next line runs.
                engineReady.countDown();
                engine = engines;
                loadSoundFiles();
                // the old current dictionary is dropped so that restoreState and
                // getCurrentDictionary pick one from the new engine.
                currentDictionary = null;
                restoreState();

                engine.getPrimaryEngine().setLauncher(this);
                engine.getSecondaryEngine().setLauncher(this);
                engine.getThirdEngine().setLauncher(this);
                engine.getFourthEngine().setLauncher(this);
                translator = new HtmlBuilder(context);

                refreshTranslator();

                if (loaderThread == null) {
                    loaderThread = new LoaderHandler(this);
                }
                // release shuts this executor down, so initializing again after release needs a
                // new one.
                if (dictionaryExecutor.isShutdown()) {
                    dictionaryExecutor = Executors.newSingleThreadExecutor();
                }
            }
        } else {
            restoreState();
        }
        return status;
    }

    /**
     * the held activity is replaced only when there is none or it is finishing. Returns this so
     * calls can be chained.
     */
    public final DictionaryController setActivity(Activity activity) {
        if (this.activity == null || this.activity.isFinishing()) {
            this.activity = activity;
        }
        return this;
    }

    /**
     * throws until initialize has run, and again after release clears the type.
     */
    public final DictionaryType getDictionaryType() {
        if (this.dictionaryType == null) {
            throw new IllegalStateException();
        }
        return dictionaryType;
    }

    /**
     * event 0 starts a new document in the builder. Event 65535 finishes it, and when the engine
     * is ready and the view's activity is not finishing, it clears the busy state and posts the
     * markup and navigation history to the handler thread for display. Any other event is ignored.
     */
    public final void handleEvent(int event) {
        switch (event) {
            case 0: {
                translator.begin();
                break;
            }
            case 65535: {
                if (engine == null || !ready) {
                    break;
                }
                TranslationController viewController = translationView;
                if (viewController != null && !viewController.activity.isFinishing()) {
                    viewController.setBusy(false);
                    String markup = translator.end().toText();
                    NavigationHistory info = translator.getHistory();
                    handler.post(new TranslationPostTask(this, viewController, markup, info));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * selects the list on the caller's thread, then queues the seek itself on the loader thread.
     */
    public final void seekWord(int listId, int wordNumber) {
        Dictionary dictionary = selectDictionary(listId);
        runOnLoader(new DictionarySeekTask(this, dictionary, wordNumber));
    }

    /**
     * a word number of -1 means there is nothing to seek, and nothing is done. With fallback set
     * and a translator present for the list, that lookup object resolves the word on the notify
     * executor; otherwise the dictionary seek path is used.
     */
    public final void seekWordWithFallback(int listId, int wordNumber, boolean fallback) {
        if (wordNumber != -1) {
            if (fallback && selectDictionary(listId).getCurrentTranslator() != null) {
                postListenerCallback(selectDictionary(listId).getCurrentTranslator(), wordNumber);
            } else {
                seekWord(listId, wordNumber);
            }
        }
    }

    /**
     * the word's index comes from the main dictionary moved to listId. A miss (-1) sends nothing;
     * a hit is sent as a SEEK_WORD message so the item is built on the handler thread.
     */
    public final void seekWordInList(int listId, String word) {
        int wordNumber = getListDictionary(listId).getWordIndexByText(word);
        if (wordNumber != -1) {
            ControllerHandler controllerHandler = this.handler;
            Message msg = Message.obtain(this.handler, ControllerHandler.SEEK_WORD);
            msg.getData().putInt("position", wordNumber);
            msg.getData().putInt("listId", listId);
            controllerHandler.sendMessage(msg);
        }
    }

    /**
     * must be called before initialize: it loads the saved search settings and creates the loader
     * that initialize opens.
     */
    public final void setContext(Context context) {
        this.context = context;
        SearchSettings.load(context);
        this.loader = new DictionaryLoader(context);
    }

    /**
     * queues the item to the handler as WORD_DATA, where prepareWordItem runs on it.
     */
    public final void sendWordItem(WordItem item) {
        Message msg = Message.obtain(handler, ControllerHandler.WORD_DATA, item);
        msg.sendToTarget();
    }

    /**
     * a null holder or a state of -1 is ignored. A marked holder whose first folder entry maps to
     * a lookup engine is resolved by that engine; any other holder goes through seekWord, with its
     * item id used as the list id.
     */
    public final void onWordSelected(ItemViewHolder holder) {
        if (holder == null || holder.state == -1) {
            return;
        }
        holder.textView.getText().toString();
        Dictionary dictionary = getCurrentDictionary();
        DictionaryLookup controller = dictionary.getEngineForWord(holder.folderEntry.getFirst());
        if (holder.marked && controller != null) {
            postListenerCallback(controller, holder.state);
        } else {
            seekWord(holder.itemId, holder.state);
        }
    }

    public final void setWordItemListener(WordItemListener wordItemListener) {
        this.wordItemListener = wordItemListener;
    }

    public final void setTranslationView(TranslationController translationView) {
        this.translationView = translationView;
    }

    /**
     * needs the loader thread created by initialize; release sets it back to null.
     */
    public final void runOnLoader(Runnable task) {
        loaderThread.post(task);
    }

    public final void sendLookup(String word, int listId, int wordIndex) {
        Message message = buildWordMessage(word, listId, wordIndex);
        handler.sendMessage(message);
    }

    /**
     * returns false and drops the token while no engine is loaded or while the engine is being
     * flushed; otherwise the token is appended to the builder.
     */
    public final boolean submitTranslation(Token token) {
        if (engine == null || !ready) {
            return false;
        }
        translator.addEntry(token);
        return true;
    }

    /**
     * sourceKey must parse as an integer, which the engine maps to a list index. When AppUtils
     * finds a matching dictionary index for the word, that index replaces the list id in the
     * message. A blank word, a null key, an unknown key, or a key such as "abc" that throws
     * NumberFormatException returns false and sends nothing.
     */
    public final boolean translateWord(String word, String sourceKey, SearchSettings2 settings) {
        boolean success = false;
        if (word != null && !word.trim().equals("") && sourceKey != null) {
            Dictionary dictionary = getCurrentDictionary();
            try {
                int listId = engine.findDictionaryIndex(Integer.parseInt(sourceKey));
                if (listId != -1) {
                    dictionary.selectWord(listId);
                    int wordIndex = AppUtils.findMatchingDictionaryIndex(dictionary, listId, word);
                    if (wordIndex >= 0) {
                        listId = wordIndex;
                        dictionary.selectWord(wordIndex);
                    }
                    Message message = buildWordMessage(word, listId, -1);
                    message.getData().putSerializable("translateArgs", settings);
                    handler.sendMessage(message);
                    success = true;
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        return success;
    }

    /**
     * only Chinese, Japanese and Korean items are changed, and then only on a copy, so the
     * caller's item is never altered. When the item's list is not known, findListId supplies a
     * list id. The alphabet comes from the main dictionary for that list; for Japanese, either
     * Kana or Kanji counts as native.
     */
    public final WordItem normalizeWordItem(WordItem wordData) {
        String langCode = wordData.getPayload().getFirst().code;
        if (!Language.Chinese.code.equals(langCode)
                && !Language.Japanese.code.equals(langCode)
                && !Language.Korean.code.equals(langCode)) {
            return wordData;
        }

        WordItem workingItem = wordData.copy();

        if (!isWordListed(workingItem.getMatchIndex())) {
            workingItem.setMatchIndex(findListId(workingItem));
        }

        Dictionary dictionary = getListDictionary(workingItem.getMatchIndex());
        Alphabet alphabet = dictionary.getStyleEntry(workingItem.getMatchIndex());

        // show the native-script form when the list is not in the native alphabet
        if (Language.Chinese.code.equals(langCode)) {
            if (alphabet != Alphabet.EAlphabet_Chin_Hierogliph
                    && !TextUtils.isEmpty(workingItem.getAlias())) {
                workingItem.setHeadword(workingItem.getAlias());
            }
            return workingItem;
        }

        if (Language.Korean.code.equals(langCode)) {
            if (alphabet != Alphabet.EAlphabet_Kore_Hangul
                    && !TextUtils.isEmpty(workingItem.getAlias())) {
                workingItem.setHeadword(workingItem.getAlias());
            }
            return workingItem;
        }

        if (Language.Japanese.code.equals(langCode)
                && alphabet != Alphabet.EAlphabet_Japa_Kana
                && alphabet != Alphabet.EAlphabet_Japa_Kanji
                && !TextUtils.isEmpty(workingItem.getAlias())) {
            workingItem.setHeadword(workingItem.getAlias());
        }
        return workingItem;
    }

    public final Renderer getTranslator() {
        return translator;
    }

    /**
     * a popup lookup carries no word text and is identified by list and word number only. The
     * popup key sends the handler down its reversed path.
     */
    public final void sendPopup(int listId, int wordNumber) {
        ControllerHandler controllerHandler = this.handler;
        Message msg = buildWordMessage(null, listId, wordNumber);
        msg.getData().putBoolean("popup", true);
        controllerHandler.sendMessage(msg);
    }

    /**
     * the list's lookup object is asked for the label's word number and then resolves it on the
     * notify executor. A list without a lookup object does nothing.
     */
    public final void showTranslation(int listId, String label) {
        Dictionary dictionary = getCurrentDictionary();
        DictionaryLookup controller = dictionary.getTranslator(listId);
        if (controller != null) {
            int wordNumber = controller.lookupWord(null, label);
            postListenerCallback(controller, wordNumber);
        }
    }

    /**
     * true for lists in the additional-info or morphology-articles set; persistWordItem marks such
     * items instead of storing them.
     */
    public final boolean isFiltered(int listId) {
        return engine.getAdditionalInfoList().contains(listId)
                || engine.getMorphologyArticlesList().contains(listId);
    }

    /**
     * copies the style info of the builder's dictionary into a new list before handing it to the
     * builder. Does nothing before initialize has created the builder.
     */
    public final void refreshTranslator() {
        if (translator != null) {
            HtmlBuilder translator = this.translator;
            ArrayList localArrayList = new ArrayList(
                    translator.getDictionary().getStyleInfo());
            translator.setStyles(localArrayList);
        }
    }

    /**
     * null input is ignored, and frozen items are copied before anything is changed. An item with
     * no group that is not consumed gets one from a headword search in its list's dictionary; a
     * failed search is printed and the item continues without a group.
     */
    public final void prepareWordItem(WordItem wordData) {
        if (wordData != null) {
            if (wordData.isFrozen()) {
                wordData = wordData.copy();
            }
            if (wordData.getGroup() == null && !wordData.isConsumed()) {
                try {
                    Dictionary dictionary = dictionaryFor(wordData);
                    wordData.setGroup(dictionary.searchWord(wordData.getHeadword()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            persistWordItem(wordData);
        }
    }

    /**
     * a list counts as listed when it appears in the engine's dictionary list or its catalog list.
     */
    public final boolean isWordListed(int listId) {
        return engine.getDictionaryList().contains(listId)
                || engine.getCatalogList().contains(listId);
    }

    public final Dictionary dictionaryFor(WordItem item) {
        Dictionary dictionary = null;
        if (item != null) {
            dictionary = getListDictionary(item.getMatchIndex());
        }
        return dictionary;
    }

    public final TranslationController getTranslationView() {
        return translationView;
    }

    public final boolean isAllowedId(int listId) {
        return !engine.getMorphologyArticlesList().contains(listId);
    }

    /**
     * candidate lists come from the engine group keyed by the item's first payload id with its
     * byte order reversed. A single candidate is returned as is. For example, with candidates [3,
     * 8] and the headword only in 8 the result is 8, and with the headword in neither it is 3.
     */
    public final int findListId(WordItem item) {
        LinkedList lookupIds = new LinkedList<>(engine.getDictionaryGroup(AppUtils.reverseByteOrder(item.getPayload().getFirst().id)));

        int listId;
        if (lookupIds.size() == 1) {
            listId = (Integer) lookupIds.get(0);
        } else {
            // take the first candidate list that contains the headword
            Dictionary dictionary = engine.getSecondaryDictionary();
            do {
                listId = (Integer) lookupIds.remove();
                dictionary.selectWord(listId);
                if (dictionary.findWordIndexExact(item.getHeadword()) != -1) {
                    return listId;
                }
            } while (!lookupIds.isEmpty());
            // the loop has emptied the copied list, so a fresh group lookup supplies the first id.
            listId = (Integer) engine.getDictionaryGroup(AppUtils.reverseByteOrder(item.getPayload().getFirst().id)).get(0);
        }
        return listId;
    }

    /**
     * the main dictionary is one shared object, so selecting a list here changes the list seen by
     * every other caller of getMainDictionary.
     */
    public final Dictionary getListDictionary(int listId) {
        Dictionary dictionary = getMainDictionary();
        dictionary.selectWord(listId);
        return dictionary;
    }

    public final ControllerHandler getHandler() {
        return handler;
    }

    /**
     * only regular-search items are re-resolved. The list is found, the word number is looked up
     * either exactly by headword or by alias plus headword, and a new item is read at that number.
     * Null and other search types pass through unchanged.
     */
    public final WordItem resolveWordItem(WordItem item) {
        WordItem result = item;
        if (result != null && result.getSearchType() == JNIEngine$eWordListType.REGULAR_SEARCH) {
            int listId = findListId(result);
            Dictionary dictionary = getListDictionary(listId);
            int wordNumber;
            if (TextUtils.isEmpty(result.getAlias())) {
                wordNumber = dictionary.findWordIndexExact(result.getHeadword());
            } else {
                wordNumber = dictionary.findWordIndex(result.getAlias(), result.getHeadword());
            }
            result = dictionary.getWordItem(result.getHeadword(), wordNumber, false);
        }
        return result;
    }

    public final boolean isEngineReady() {
        // requires both the latch opened by initialize and a live engine.
        return engineReady.getCount() == 0L && engine != null;
    }

    /**
     * reuses the engine's registry or creates a new one. For each of the two sound types available
     * to the product, it opens either the asset stored inside the APK, by offset and length, or a
     * downloaded file whose length exactly matches the expected size. A downloaded file of any
     * other size is skipped. The registry is stored back on the engine.
     */
    public final void loadSoundFiles() {
        DictionaryRegistry registry = engine.getStatusListener();
        if (registry == null) {
            registry = new DictionaryRegistry(context, this);
        }
        Product base = LaunchApplication.getProduct();
        for (DictType type : new DictType[] {
                DictType.SOUND1, DictType.SOUND2
        }) {
            if (type.isAvailable(base)) {
                if (AppUtils.hasAsset(context, type)) {
                    File apkFile = new File(AppUtils.getApkPath(context));
                    long offset = AppUtils.getAssetOffset(context, type);
                    long length = AppUtils.getAssetLength(context, type);
                    registry.open(type.language(base), type.prcId(base), apkFile, offset, length);
                } else if (DownloadState.DOWNLOADED == DictionaryDownloadManager.getInstance().getDownloadStatus(base, type)) {
                    File file = new File(DictionaryDownloadManager.getInstance().getDownloadSource(base, type).label);
                    if (file.isFile() && file.length() == type.size(base)) {
                        registry.open(type.language(base), type.prcId(base), file, 0L, 0L);
                    }
                }
            }
        }
        engine.setStatusListener(registry);
    }

    public final DictionaryManager getEngine() {
        return engine;
    }

    /**
     * picks the engine's first dictionary on first use and keeps it until initialize or
     * restoreState replaces it. Returns null before an engine exists.
     */
    public final synchronized Dictionary getCurrentDictionary() {
        if (currentDictionary != null) {
            return currentDictionary;
        }
        if (engine == null) {
            return null;
        }
        currentDictionary = engine.selectFirstDictionary();
        return currentDictionary;
    }

    /**
     * when no engine exists, a forced initialize is run first.
     */
    public final Dictionary getMainDictionary() {
        if (engine == null) {
            initialize(true);
        }
        return engine.getSecondaryDictionary();
    }

    public final Dictionary getSecondaryDictionary() {
        if (engine == null) {
            initialize(true);
        }
        return engine.getFifthDictionary();
    }

    /**
     * afterwards isEngineReady is false and getDictionaryType throws. initialize recreates the
     * engine, the loader thread and the executor, and the stores reopen on first use.
     */
    public final void release() {
        dictionaryType = null;
        if (engine != null) {
            engine.releaseResources();
            engine = null;
        }
        if (loaderThread != null) {
            loaderThread.quit();
            loaderThread = null;
        }
        if (historyStore != null) {
            historyStore.close();
            historyStore = null;
        }
        if (favoriteStore != null) {
            favoriteStore.close();
            favoriteStore = null;
        }

        dictionaryExecutor.shutdownNow();
        Native.clearIndex();
    }

    public final WordItemListener getWordItemListener() {
        return wordItemListener;
    }

    /**
     * shows the not-found info only when a translation view is attached.
     */
    static void notifyWordNotFound(DictionaryController controller, int index, String word) {
        if (controller.translationView != null) {
            controller.translationView.showInfo(index, word);
        }
    }

    static void processFoundItem(DictionaryController controller, WordItem item) {
        if (item != null) {
            controller.processWordItem(item);
        }
    }

}
