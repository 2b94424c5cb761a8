/*
 * Runs the dictionary search screen. The fragment reads a query from the search field, runs it in
 * the current search mode and shows the outcome as a result list, a row of full-text tabs, or an
 * empty panel that can hold a buy block. registerObservers wires the listeners, restores the saved
 * mode and query, and builds the input-method and search-mode buttons. performSearch then
 * dispatches by mode: headword lookups go through a 200 ms deferred runnable, while wildcard,
 * similar and anagram queries go through a 300 ms delayed runnable; full-text queries run right
 * away over each full-text list and end in showTabs. Picking an item leads to displayWord, which
 * tags it through prepareWordItem and opens it in the side pane on tablets or on its own screen
 * otherwise.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.PenReaderInApp.PenReaderView;
import com.belvimex.elt.oldae.BillingManager;
import com.belvimex.elt.oldae.EditTextUtils;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.ProductSetting;
import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.Price;
import com.belvimex.elt.oldae.PriceDiscount;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.SettingsAppearanceFragment;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.SearchSettings;
import com.evrivo.core.SearchTask;
import com.evrivo.core.SearchType;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListEntry;
import com.evrivo.core.adapter.DemoHost;
import com.evrivo.core.adapter.FilteredWordListAdapter;
import com.evrivo.core.adapter.SearchEntry;
import com.evrivo.core.adapter.SectionedAdapter;
import com.evrivo.morphology.BaseFormEntry;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.PenReaderManager;
import com.evrivo.search.input.VoiceLanguageListener;
import com.evrivo.search.input.VoiceSearchManager;
import com.evrivo.core.PenReaderInput;
import com.evrivo.translation.NavigationMode;
import com.evrivo.translation.NavigationRequest;
import com.evrivo.widget.TabButton;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class WordsFragmentDictionary extends WordsFragment implements ViewListener, VoiceLanguageListener
{
    /**
     * Static, so the value outlives one fragment instance. It starts true only when the AppUtils
     * device check passes and is cleared after the first delayed keyboard refresh, which makes
     * that first delay 1000 ms instead of 500 ms.
     */
    private static boolean firstFocus = AppUtils.isLgP920Device();

    /**
     * SearchEntry list behind the full-text tabs. Index i matches tabButtons[i] because showTabs
     * builds both in the same order, and selectTab relies on that match.
     */
    private List tabItems;
    protected EditText searchInput;
    ImageButton clearButton;
    HorizontalScrollView tabScroll;
    /**
     * True while the list shows a spelling suggestion from trySpellingSuggestion. performSearch
     * clears it and resets the dictionary search. While it is true, displayWord copies the chosen
     * word into the field instead of opening it.
     */
    boolean didMean;

    ImageButton methodButton;
    /**
     * Delayed runnable posted by searchAfterDelay, kept so that cancelPending can remove it before
     * it fires.
     */
    Runnable pendingSearch;
    /**
     * Listener installed on the fourth dictionary by startSearchTask. cancelPending cancels it and
     * drops the reference.
     */
    SearchTask searchTask;

    protected SearchMode searchMode;

    TramPopup tramPopup;

    private ImageButton searchButton;

    /**
     * Posted by refreshIfNeeded and removed in onPause.
     */
    private Runnable refreshRunnable = new RefreshRunnable(this);

    private View emptyView;
    private PenReaderView penReaderView;

    /**
     * Query of the last full-text search that reached the list loop. displayWord passes it to
     * getSuggestions.
     */
    private String lastQuery;
    private View progressView;
    /**
     * One reused runnable for headword lookups. scheduleLookup overwrites its word and reposts it.
     */
    private DeferredLookup deferredLookup = new DeferredLookup(this, new QueryChangeListener(this));
    /**
     * Holds one fewer entry than tabButtons. Both arrays are null while the tabs are hidden.
     */
    private TextView[] tabSeparators;
    TabButton[] tabButtons;
    int selectedTab;

    /**
     * Activates the clicked tab and shows its full-text results. Every button is deactivated
     * first; the loop then finds the index of view in tabButtons, and that index picks both the
     * button to activate and the SearchEntry in tabItems. A new BuyListAdapter in full-text
     * display mode replaces the list adapter. The index is stored, the settings are saved and a
     * WaitForLayoutRunnable is posted to the handler.
     */
    void selectTab(View view)
    {

        for (TabButton button : tabButtons)
        {
            button.setActive(false);
        }

        int i = 0;
        for (i = 0; i < tabButtons.length; i++)
        {
            if (view == tabButtons[i])
            {
                break;
            }
        }

        tabButtons[i].setActive(true);

        final Dictionary dictionary = getDictionary();
        final SearchEntry item = (SearchEntry) tabItems.get(i);

        DemoHost listAdapter = new BuyListAdapter(WordsFragmentDictionary.this, activity, listView, dictionary, item, activity.dictionarySession, AppUtils.isSpecialEngine());
        listAdapter.setDisplayMode(SearchType.FulltextSearch);
        listView.setAdapter(listAdapter);
        getItemAt(0, true, true);
        selectedTab = i;
        SearchSettings.save(activity);
        handler.post(new WaitForLayoutRunnable(this));

    }

    /**
     * Switches the active mode: stores it in SearchSettings, refreshes the icon and hint, and
     * reapplies the current index. In headword mode it also installs a fresh headword adapter and
     * shows the plain list. Finally it reruns the search with the text already in the field.
     */
    void setSearchMode(SearchMode mode)
    {
        searchMode = mode;
        SearchSettings.setActiveSearchType(searchMode);
        updateSearchHint();
        activity.dictionaryHandle.applyCurrentIndex();
        if (searchMode == SearchMode.HEADWORD)
        {
            listView.setAdapter(createAdapter(activity, getDictionary()));
            showResultList();
        }
        performSearch();
    }

    /**
     * Starts a mode-specific search on the engine's fourth dictionary by installing a
     * SearchResultHandler as its listener. The handler is built with the current selected index
     * and the query, and is also kept in searchTask so that cancelPending can stop it.
     */
    void startSearchTask(SearchMode mode, String query)
    {
        Dictionary searchDictionary = activity.dictionarySession.getEngine().getFourthDictionary();
        searchDictionary.setListener(searchTask = new SearchResultHandler(this, mode, getDictionary().getSelectedIndex(), query, searchDictionary));
    }

    // Scrolls the tab strip so that the given tab (or the selected one) is visible
    void scrollToTab(TabButton button)
    {
        // Does nothing while the tabs are hidden, because hideTabs nulls tabButtons.
        if (tabButtons != null)
        {
            if (button == null)
            {
                button = tabButtons[selectedTab];
            }
            // The requested rectangle is the button's width capped at the width of the tab row.
            // For example, a 300 px button in a 200 px row gives Rect(0, 0, 200, 0).
            tabScroll.requestChildRectangleOnScreen(button,
                    new Rect(0, 0, Math.min(button.getWidth(), tabScroll.findViewById(R.id.tabh).getWidth()), 0),
                    false);
        }
    }

    void showKeyboard()
    {
        AppHelper.showKeyboard(searchInput);
    }

    void updateMethodIcon()
    {
        // Shows the pen reader icon while the overlay is visible and the voice icon otherwise.
        methodButton.setImageResource(isPenReaderShowing() ? SearchMode.PENREADER.iconRes : SearchMode.VOICE.iconRes);
    }

    private void searchAfterDelay(SearchMode searchMode, String query)
    {
        // An empty query shows the empty state at once, with no delay and no progress.
        if (TextUtils.isEmpty(query))
        {
            showEmptyState(query);
        }
        else
        {
            // Progress stays visible until a result or empty state hides it. The runnable is
            // stored so that the next performSearch, which starts with cancelPending, can drop it
            // before the 300 ms pass.
            progressView.setVisibility(View.VISIBLE);
            pendingSearch = new SearchTypeRunnable(this, searchMode, query);
            handler.postDelayed(pendingSearch, 300);
        }
    }

    void setQueryText(String query)
    {
        // Null or empty text is ignored, leaving the field as it was.
        if (!TextUtils.isEmpty(query))
        {
            searchInput.setText(query);
            // Selects the whole new text. In headword mode the lookup is then scheduled directly
            // rather than waiting for performSearch.
            updateSearchText();

            if (searchMode == SearchMode.HEADWORD)
            {
                scheduleLookup(query);
            }
        }
    }

    /**
     * On tablets the word goes to the side translation pane as a bundle. Otherwise AppUtils opens
     * it on its own screen with the same match type.
     */
    void openWordFromText(String wordText, int matchType)
    {
        if (LayoutHelper.getTablet())
        {
            activity.translationFragment.applyArguments(AppUtils.createWordBundle(wordText, matchType));
        }
        else
        {
            AppUtils.openWord(activity, wordText, matchType);
        }
    }

    /**
     * Builds one TabButton per result list, labelled with the entry's word and also storing it as
     * the list name, with a separator between neighbours. So n entries give n buttons and n - 1
     * separators. Afterwards the button whose list name equals the saved active full-text list
     * name is chosen, falling back to the first button, and selectTab shows its results.
     */
    private void showTabs(List items)
    {
        tabScroll.setVisibility(View.VISIBLE);
        LinearLayout tabLayout = (LinearLayout) tabScroll.findViewById(R.id.tabh);
        tabLayout.removeAllViews();
        tabSeparators = new TextView[items.size() - 1];
        tabButtons = new TabButton[items.size()];

        for (int i = 0; i < items.size(); i++)
        {
            tabButtons[i] = new TabButton(activity.getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            tabButtons[i].setTransformationMethod(null);
            tabButtons[i].setText((((SearchEntry) items.get(i)).word));
            tabButtons[i].setListName(((SearchEntry) items.get(i)).word);
            tabButtons[i].setOnClickListener(new TabClickListener(this));
            tabLayout.addView(tabButtons[i], layoutParams);

            if ((i < items.size() - 1))
            {
                tabSeparators[i] = new TextView(activity.getApplicationContext());
                tabSeparators[i].setBackgroundColor(getResources().getColor(R.color.fts_tab_sep));
                tabSeparators[i].setGravity(Gravity.CENTER_VERTICAL);
                // Converts 1 dp by 20 dp into pixels with the screen density. At density 2.0 that
                // gives a 2 px by 40 px separator.
                tabLayout.addView(tabSeparators[i], new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics())));

            }
        }

        tabItems = items;
        TabButton first = null;
        // The loop does not break, so if two buttons share a list name the later one is chosen.
        for (TabButton item : tabButtons)
        {
            if (item.getListName().equals(SearchSettings.getActiveFtsListName()))
            {
                first = item;
            }
        }
        first = (first != null) ? first : tabButtons[0];
        selectTab(first);
    }

    // Looks the word up in every list of the given type, restoring the selected list afterwards
    private WordItem findWordInLists(String query, int listType)
    {
        // Uses the engine's fifth dictionary. Its current selection is saved because selectWord
        // changes it, and both return paths select the saved list again.
        Dictionary dictionary = activity.dictionarySession.getEngine().getFifthDictionary();
        int selectedIndex = dictionary.getSelectedIndex();
        // Candidate list indices come from the dictionary group for listType after
        // AppUtils.reverseByteOrder. They are consumed from the front, so the first list holding
        // an exact match wins.
        LinkedList<Integer> indexes = new LinkedList<Integer>(activity.dictionarySession.getEngine().getDictionaryGroup(AppUtils.reverseByteOrder(listType)));

        do
        {
            int listIndex = indexes.remove();
            dictionary.selectWord(listIndex);
            // -1 means this list has no exact match for the query.
            int wordIndex = dictionary.findWordIndexExact(query);

            if (wordIndex != -1)
            {
                WordItem item = dictionary.getWordItem(query, wordIndex, true);
                dictionary.selectWord(selectedIndex);
                return item;
            }
        }
        while (!indexes.isEmpty());

        dictionary.selectWord(selectedIndex);
        return null;
    }

    /**
     * Clears and hides the result list, tabs and progress before showing the empty panel. The buy
     * block appears only for a non-empty full-text query in demo mode. Its button shows the
     * product's list price, or the generic buy label when the price is Price.ZERO. Any open
     * translation pane is reset so it does not keep an earlier article.
     */
    void showEmptyState(String query)
    {
        hideTabs();
        listView.setVisibility(View.GONE);
        listView.setAdapter(null);
        progressView.setVisibility(View.GONE);

        if (searchMode == SearchMode.FULLTEXT && !TextUtils.isEmpty(query) && LaunchApplication.isDemoMode())
        {
            PriceDiscount price = PurchaseStatus2.getPrices(LaunchApplication.getProduct());
            Button btn = (Button) emptyView.findViewById(R.id.buyc).findViewById(R.id.buy);
            btn.setText(price.listPrice != Price.ZERO ? price.listPrice.text : getString(R.string.in_app_buy));
            emptyView.findViewById(R.id.buyc).setVisibility(View.VISIBLE);

        }
        else
        {
            emptyView.findViewById(R.id.buyc).setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);
        if (activity.translationFragment != null)
        {
            activity.translationFragment.reset();
        }
    }

    /**
     * Selects the dictionary at newIndex only when the current one is supported and the selection
     * succeeds. It then goes back to the first tab, saves settings, rebuilds the headword adapter
     * in headword mode, and refreshes the title and hint. Otherwise it returns false and skips
     * these updates.
     */
    boolean switchDirectionTo(int newIndex)
    {
        if (activity.dictionaryHandle.isCurrentSupported() && activity.dictionaryHandle.selectDictionary(newIndex))
        {
            selectedTab = 0;
            SearchSettings.save(activity);
            if (searchMode == SearchMode.HEADWORD)
            {
                listView.setAdapter(createAdapter(activity, getDictionary()));
            }
            activity.updateActionBarTitle();
            updateSearchHint();
            return true;
        }
        return false;
    }

    /**
     * Compares the first morphology base form found for the query with the query itself. For
     * example, "ran" with base form "run" gives false. The result starts as true, so an exception
     * anywhere in the lookup chain leaves it true.
     */
    boolean isExactWord(String queryWord)
    {
        boolean hasExactMatch = true;
        try
        {
            String wordsAtIndex = activity.dictionarySession.getCurrentDictionary().searchWord(queryWord).morphology[0].baseForm;
            hasExactMatch = wordsAtIndex.equals(queryWord);
        }
        catch (Exception e)
        {
        }
        return hasExactMatch;
    }

    /**
     * Runs a spelling search unless the app is in demo mode; debug profiles run it anyway. If
     * words are found, didMean is set and the list switches to a HeadwordListAdapter over a single
     * entry in spelling-search mode. When nothing is found or the search is skipped, the search is
     * reset and the current index reapplied. Returns whether a suggestion list is shown.
     */
    private boolean trySpellingSuggestion(String query)
    {
        boolean hasSuggestion = false;

        Dictionary dictionary = getDictionary();

        if (!LaunchApplication.isDemoMode() || DictionaryProfile.getInstance().isDebugMode())
        {
            dictionary.resetSearch();
            dictionary.doSpellingSearch(query);
            if (dictionary.getNumberOfWords() > 0)
            {
                didMean = hasSuggestion = true;
                List<SearchEntry> didMeanList = new ArrayList<SearchEntry>(1);
                String didMeanText = this.getString(R.string.search_did_mean);
                // The entry stores the suggestion count plus one; four suggestions give 5.
                int wordCount = dictionary.getNumberOfWords() + 1;
                int firstIndex = dictionary.getSelectedIndex();
                didMeanList.add(new SearchEntry(didMeanText, wordCount, firstIndex, query));

                DemoHost listAdapter = new HeadwordListAdapter(this, activity, listView, dictionary, didMeanList, activity.dictionarySession, AppUtils.isSpecialEngine());
                listAdapter.setDisplayMode(SearchType.SpellingSearch);
                listView.setAdapter(listAdapter);
            }
        }

        if (!hasSuggestion)
        {
            dictionary.resetSearch();
            activity.dictionaryHandle.applyCurrentIndex();
        }
        return hasSuggestion;
    }

    /**
     * Registers this fragment as the static voice listener. It collects the available input
     * methods into an insertion-ordered map: voice when its language is supported, and the pen
     * reader when refreshAvailability reports it. With no methods, the methodc container is
     * hidden. Otherwise the button's icon and click listener are set from the map.
     * onLanguagesUpdated calls this again, rebuilding both managers and the map.
     */
    private void setupInputMethods()
    {
        VoiceSearchManager.setListener(this);
        byte order = 0;
        LinkedHashMap methodMap = new LinkedHashMap();

        VoiceSearchManager voiceSearchManager = new VoiceSearchManager(activity, activity.dictionarySession);
        if (voiceSearchManager.isLanguageSupported())
        {
            methodMap.put(voiceSearchManager, new TramItem(SearchMode.VOICE.iconRes, -1, R.string.input_type_voice, R.string.input_help_voice, SearchMode.VOICE, order));
        }

        PenReaderManager penReaderManager = new PenReaderManager(this, activity, activity.dictionarySession);
        if (penReaderManager.refreshAvailability())
        {
            methodMap.put(penReaderManager, new TramItem(SearchMode.PENREADER.iconRes, -1, R.string.input_type_penreader, R.string.input_help_penreader, SearchMode.PENREADER, order));
        }

        if (methodMap.isEmpty())
        {
            getView().findViewById(R.id.methodc).setVisibility(View.GONE);
        }
        else
        {
            // A map holding only the voice entry gives true and hides the methodt view. A map
            // holding only the pen reader gives false, so methodt stays visible.
            boolean singleInputType = methodMap.size() == 1 && methodMap.containsKey(voiceSearchManager);
            getView().findViewById(R.id.methodt).setVisibility(singleInputType ? View.GONE : View.VISIBLE);

            // The voice icon wins when both methods are present.
            if (methodMap.containsKey(voiceSearchManager))
            {
                methodButton.setImageResource(((TramItem) methodMap.get(voiceSearchManager)).iconRes);
            }
            else if (methodMap.containsKey(penReaderManager))
            {
                methodButton.setImageResource(((TramItem) methodMap.get(penReaderManager)).iconRes);
            }

            methodButton.setOnClickListener(new SearchModeClickListener(this, singleInputType, methodMap, penReaderManager, voiceSearchManager));
            getView().findViewById(R.id.methodc).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The search button takes the icon of the current mode. The hint is the dictionary hint in
     * headword mode and the general search hint in each other mode.
     */
    private void updateSearchHint()
    {
        searchButton.setImageResource(searchMode.iconRes);
        searchInput.setHint(searchMode == SearchMode.HEADWORD ? R.string.search_dict_hint : R.string.search_hint);
    }

    /**
     * Entry point for each query. It cancels any delayed or running search, trims the field text
     * and saves it as the search word, then dispatches on searchMode. In split layout, a headword
     * or full-text query containing a wildcard is rerouted to a delayed wildcard search. Wildcard,
     * similar and anagram modes always go through searchAfterDelay.
     */
    final void performSearch()
    {
        cancelPending();
        String queryWord = searchInput.getText().toString().trim();
        SearchSettings.setSearchWord(queryWord);
        SearchSettings.save(activity);
        switch (searchMode)
        {
            case HEADWORD:
                // A shown suggestion leaves the dictionary in spelling-search state, so it is
                // reset before the headword list returns.
                if (didMean)
                {
                    getDictionary().resetSearch();
                    didMean = false;
                }

                if (DictionaryProfile.getInstance().isSplitLayout() && AppUtils.containsWildcard(queryWord))
                {
                    searchAfterDelay(SearchMode.WILDCARD, queryWord);
                }
                else
                {
                    // A FilteredWordListAdapter already in place is kept. Any other adapter, such
                    // as a full-text or suggestion adapter, is replaced by a new headword adapter.
                    if (!(getAdapter() instanceof FilteredWordListAdapter))
                    {
                        listView.setAdapter(createAdapter(activity, getDictionary()));
                    }

                    showResultList();

                    // In read-only profiles, the query is first matched against the first
                    // morphology list of the fifth dictionary. empty becomes true when no position
                    // is found, or when the word at that position and the query fail
                    // isPrefixMatch. With no morphology lists, empty stays false.
                    if (DictionaryProfile.getInstance().isReadOnly())
                    {
                        boolean empty = false;
                        Dictionary dictionary = activity.dictionarySession.getEngine().getFifthDictionary();
                        List morphologyIndexList = activity.dictionarySession.getEngine().getMorphologyArticlesList();
                        if (morphologyIndexList != null && ! morphologyIndexList.isEmpty())
                        {
                            dictionary.selectWord(((Integer) morphologyIndexList.get(0)).intValue());
                            int matchIndex = dictionary.getWordByShowAndPos(queryWord, null, false);
                            empty = matchIndex < 0 || !dictionary.isPrefixMatch(dictionary.getWordText(matchIndex), queryWord);
                        }

                        if ((empty && trySpellingSuggestion(queryWord)))
                        {
                            // A shown suggestion ends the case here and skips the deferred lookup.
                            break;
                        }
                    }

                    scheduleLookup(queryWord);
                }

                break;

            case FULLTEXT:

                if (DictionaryProfile.getInstance().isSplitLayout() && AppUtils.containsWildcard(queryWord))
                {
                    didMean = false;
                    searchAfterDelay(SearchMode.WILDCARD, queryWord);
                    break;
                }

                Dictionary dictionary = getDictionary();
                List<Integer> fullTextIndexList;
                boolean hasResults = false;

                // Full-text search runs only for a non-empty query when the engine has at least
                // one full-text list. Because && short-circuits, the list is not fetched for an
                // empty query.
                if (!TextUtils.isEmpty(queryWord) && !(fullTextIndexList = activity.dictionarySession.getEngine().getFullSearchTextList()).isEmpty())
                {
                    didMean = false;
                    int listCount = fullTextIndexList.size();
                    List dictionaryNames = new ArrayList(listCount);
                    List dicDesc = new ArrayList(listCount);
                    List translations = new ArrayList(listCount);
                    List results = new ArrayList(listCount);

                    // The selected list and its group are saved because the loop selects each
                    // full-text list in turn. The saved selection is restored once the results are
                    // collected.
                    int selectedIndexSaved = dictionary.getSelectedIndex();
                    int currentSelectedGroupId = dictionary.getCurrentGroupId();
                    boolean wordIsLoaded = activity.dictionaryHandle.isCurrentSupported();
                    // When the current dictionary is not supported, lists of every group are
                    // searched. Otherwise only lists in the starting selection's group are
                    // searched.
                    boolean singleDictionary = !wordIsLoaded;

                    dictionary.resetSearch();

                    lastQuery = queryWord;

                    for (Integer wordListIndex : fullTextIndexList)
                    {
                        dictionary.selectWord(wordListIndex + 1);
                        dictionary.selectWord(wordListIndex);

                        if (dictionary.getCurrentGroupId() != currentSelectedGroupId && !(singleDictionary))
                        {
                            continue;
                        }

                        // The three parallel lists gain one slot per searched list in loop order,
                        // so slot k in each belongs to the same list.
                        dictionaryNames.add(AppUtils.getDictionaryDescription(dictionary));
                        dicDesc.add(dictionary.getSelectedIndex());
                        translations.add(dictionary.getCurrentWordList().getText(0, 2));

                        boolean isBaseForm = !dictionary.isMorphologyPair(wordListIndex);
                        String preparedQuery = dictionary.prepareFullTextQuery(queryWord, wordListIndex, isBaseForm);

                        // prepareFullTextQuery may give null, and then the raw query is searched.
                        if (preparedQuery == null)
                        {
                            preparedQuery = queryWord;
                        }

                        int ftsCount = dictionary.doFullTextSearch(preparedQuery);

                        // A list with no hits is re-sorted through sortRelevant when the profile
                        // allows it. A null word-forms array is logged with Log.wtf, and that list
                        // is skipped.
                        if (ftsCount == 0 && DictionaryProfile.getInstance().isAutoPlayAllowed())
                        {
                            int listIndex = dictionary.getSelectedIndex();

                            boolean reversedDirection = !dictionary.isMorphologyPair(wordListIndex);
                            Object[] wordForms = dictionary.prepareSortedResults(queryWord, reversedDirection);

                            if (wordForms == null)
                            {
                                String message = String.format("Word forms can not be null. List index [%d]. Word [%s].", listIndex, queryWord);
                                NullPointerException exception = new NullPointerException(message);
                                Log.wtf("Evrivo", message, exception);
                                continue;
                            }

                            dictionary.sortRelevant(listIndex, queryWord, wordForms, DictionaryProfile.getInstance().getColumnCount());
                        }
                    }

                    int totalLists = dictionary.getWordListCount();
                    int listCount2 = 0;

                    // This second pass walks every word list. Each REGULAR_SEARCH list uses the
                    // next slot of the parallel lists through listCount2, and becomes a
                    // SearchEntry only when it holds words. For example, if the second regular
                    // list is empty, slot 1 is passed over and the third regular list takes slot
                    // 2.
                    for (int listIndex2 = 0; listIndex2 < totalLists; listIndex2++)
                    {
                        dictionary.selectWord(listIndex2);
                        if (dictionary.getCurrentWordList().getType() == JNIEngine$eWordListType.REGULAR_SEARCH)
                        {
                            if (dictionary.getNumberOfWords() > 0)
                            {
                                // Stops producing entries once every slot gathered in the first
                                // loop has been used.
                                if (dictionaryNames.size() > listCount2)
                                {
                                    SearchEntry searchEntry = new SearchEntry((String) dictionaryNames.get(listCount2), dictionary.getNumberOfWords(), listIndex2, queryWord);
                                    searchEntry.selected = true;
                                    searchEntry.translation = (String) translations.get(listCount2);
                                    searchEntry.setBadge((Integer) dicDesc.get(listCount2));
                                    results.add(searchEntry);
                                    hasResults = true;
                                }
                            }
                            listCount2++;
                        }
                    }

                    dictionary.selectWord(selectedIndexSaved);

                    // With hits the tab row is built. Without hits a spelling suggestion is tried,
                    // and if one is shown the tabs are hidden and the translation pane is reset.
                    if (hasResults)
                    {
                        showTabs(results);
                    }
                    else
                    {
                        hasResults = trySpellingSuggestion(queryWord);
                        if (hasResults)
                        {
                            hideTabs();
                            if (activity.translationFragment != null)
                            {
                                activity.translationFragment.reset();
                            }
                        }
                    }

                    if (hasResults)
                    {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }

                // Also reached for an empty query or when there are no full-text lists, since
                // hasResults stays false.
                if (!hasResults)
                {
                    dictionary.resetSearch();
                    showEmptyState(queryWord);
                }
                break;

            case WILDCARD:
            case SIMILAR:
            case ANAGRAM:
                searchAfterDelay(searchMode, queryWord);
                break;
        }
    }

    /**
     * Removes both kinds of queued work: the delayed runnable from searchAfterDelay and the
     * listener from startSearchTask. Each reference is nulled, so a second call does nothing.
     */
    void cancelPending()
    {
        if (pendingSearch != null)
        {
            handler.removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        if (searchTask != null)
        {
            searchTask.cancel();
            searchTask = null;
        }
    }

    /**
     * Plain list view: hides the empty panel, progress and tab row.
     */
    final void showResultList()
    {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        tabScroll.setVisibility(View.GONE);
    }

    /**
     * Nulling the arrays makes scrollToTab do nothing until showTabs builds them again.
     */
    private void hideTabs()
    {
        tabScroll.setVisibility(View.GONE);
        tabButtons = null;
        tabSeparators = null;
    }

    private void updateSearchText()
    {
        // Moving the cursor to the end and then selecting all means the next typed character
        // replaces the whole query.
        int textLength = searchInput.getText().length();
        searchInput.setSelection(textLength);
        searchInput.setSelection(0, textLength);

        // The field's content description becomes the name of the first current word list.
        searchInput.setContentDescription(getDictionary().getCurrentWordLists().getFirst().name());
    }

    final Dictionary getDictionary()
    {
        return activity.dictionaryHandle.getCurrentDictionary();
    }

    // Restarts the delayed headword lookup with the new query
    private void scheduleLookup(String query)
    {
        // Because one DeferredLookup is reused, the pending post is removed before its word
        // changes. Two calls within 200 ms therefore run a single lookup, for the second query.
        handler.removeCallbacks(deferredLookup);
        DeferredLookup lookup = deferredLookup;
        lookup.word = query;
        handler.postDelayed(lookup, 200);
    }

    /**
     * Opens item.copy() in the translation pane on tablets, or through AppUtils.openWordItem
     * otherwise.
     */
    private void openWord(WordItem item)
    {
        if (LayoutHelper.getTablet())
        {
            activity.translationFragment.applyArguments(AppUtils.createItemBundle(item.copy()));
        }
        else
        {
            AppUtils.openWordItem(activity, item.copy());
        }
    }

    /**
     * Headword adapter over the dictionary's selected list, sized by its current word count.
     * Subclasses may override it.
     */
    protected SectionedAdapter createAdapter(Activity activity, Dictionary dictionary)
    {
        return new SearchListAdapter(this, activity, listView, dictionary, dictionary.getSelectedIndex(), dictionary.getNumberOfWords(), AppUtils.isSpecialEngine());
    }

    /**
     * This overload takes no Activity and builds a ResultListAdapter over the selected list.
     */
    protected SectionedAdapter createAdapter(Dictionary dictionary)
    {
        return new ResultListAdapter(this, activity, listView, dictionary, dictionary.getSelectedIndex(), dictionary.getNumberOfWords());
    }

    /**
     * Opens a chosen item according to the search mode. Null items are ignored, and the keyboard
     * is hidden when the choice came from search. In headword mode, an item already marked
     * selected is left alone and an item without a group opens directly. Wildcard, similar and
     * anagram items open directly.
     */
    @Override
    final void displayWord(WordItem item, boolean fromSearch)
    {
        if (item == null)
        {
            return;
        }

        if (fromSearch)
        {
            AppHelper.hideKeyboard(searchInput);
        }

        switch (searchMode)
        {
            case HEADWORD:
                SearchSettings.save(activity);
                item = prepareWordItem(item);

                if (!item.isSelected())
                {
                    if (!item.hasGroup())
                    {
                        openWord(item);
                    }
                    else
                    {
                        WordListEntry group = item.getGroup();
                        // Grouped items chosen from search collect their base forms that differ
                        // from the headword, ignoring case, and that pass AppUtils.isLookupMatch.
                        // For example, "leaves" with the matching forms "leaf" and "leave" gives
                        // two candidates and a choice dialog. One candidate opens at once, and
                        // none falls back to the first base form.
                        if (fromSearch && group.morphology.length != 1)
                        {
                            ArrayList<String> subWordList = new ArrayList<String>();
                            Dictionary dictionary = getDictionary();

                            BaseFormEntry[] morphology = group.morphology;
                            for (BaseFormEntry baseFormEntry : morphology)
                            {
                                final String form = baseFormEntry.baseForm;
                                if (dictionary.compareStringsIgnoreCase(item.getHeadword(), form) != 0 && AppUtils.isLookupMatch(dictionary, form))
                                {
                                    subWordList.add(baseFormEntry.baseForm);
                                }
                            }
                            if (subWordList.size() == 1)
                            {
                                openWordFromText(subWordList.get(0), item.getMatchType());
                            }
                            else if (subWordList.size() > 1)
                            {
                                String[] subWords = new String[subWordList.size()];
                                for (int i = 0; i < subWords.length; i++)
                                {
                                    subWords[i] = subWordList.get(i);
                                }

                                new AlertDialog.Builder(activity).setItems(subWords, new ChoiceDialogListener(this, subWordList, item))
                                        .setOnCancelListener(new DialogCancelListener(this))
                                        .create().show();
                            }
                            else
                            {
                                openWordFromText(group.morphology[0].baseForm, item.getMatchType());
                            }
                        }
                        else
                        {
                            // A group with exactly one form, or a choice made outside search,
                            // opens the first base form.
                            openWordFromText(group.morphology[0].baseForm, item.getMatchType());
                        }
                    }
                }
                break;

            case FULLTEXT:
                // After a suggestion, the picked word goes into the field with the cursor at its
                // end and nothing is opened.
                if (didMean)
                {
                    EditTextUtils.setTextAndCursorEnd(searchInput, item.getHeadword());
                }
                else
                {
                    // The comment shown with the article is the definition, or the pronunciation
                    // when there is no definition.
                    String comment = item.getDefinition() == null ? item.getPronunciation() : item.getDefinition();
                    item.setComment(comment);
                    item = prepareWordItem(item);

                    String headword = item.getHeadword();
                    item.setSubWords(getDictionary().getSuggestions(lastQuery, headword, item));

                    int current = item.getMatchIndex();
                    // For items from a full-text auxiliary list, the headword is looked up exactly
                    // in the group named by the first payload id. usesFallback records that no
                    // list in the group has it.
                    if (activity.dictionarySession.getEngine().getFullTextAuxiliaryList().contains(current))
                    {
                        item.usesFallback = findWordInLists(headword, item.getPayload().getFirst().id) == null;

                        if (item.usesFallback)
                        {
                            // Retry without the bracketed part of the headword
                            String attemptWord = headword.replaceAll("[\\Q(<[{\\E].*[\\Q)>]}\\E]", "");

                            // The greedy pattern cuts from the first opening bracket of any kind
                            // to the last closing one, so "go (v) [x]" becomes "go ". The retry
                            // runs only when something was removed and text remains.
                            if (!TextUtils.isEmpty(attemptWord) && !TextUtils.equals(attemptWord, item.getHeadword()))
                            {
                                WordItem fallbackItem = findWordInLists(attemptWord, item.getPayload().getFirst().id);

                                // A found fallback takes over the comment, sub-words and query of
                                // the original, is marked bookmarked, and opens instead of the
                                // original; break skips the open below.
                                if (fallbackItem != null)
                                {
                                    fallbackItem.setComment(item.getComment());
                                    fallbackItem.setBookmarked(true);
                                    fallbackItem.setSubWords(item.getSubWords());
                                    fallbackItem.setQuery(item.getQuery());
                                    fallbackItem.usesFallback = false;
                                    openWord(fallbackItem);
                                    break;
                                }
                            }
                        }
                    }
                    // Reached when the item is not from an auxiliary list, when it was found as it
                    // is, or when no fallback matched.
                    openWord(item);
                }
                break;

            case WILDCARD:
            case SIMILAR:
            case ANAGRAM:
                openWord(item);

                break;
        }
    }

    /**
     * Handles ARTICLE navigation by resolving the global index into a path of list indices on the
     * target dictionary. It opens the word only when every list before the last is valid, the last
     * index is below the word count, and that word has no hierarchy. In full-text mode, or when
     * the query holds a wildcard, the similar and anagram options are turned off before the item
     * goes to the translation pane.
     */
    @Override
    public void onTranslationReady(NavigationRequest event)
    {
        if (event.mode == NavigationMode.ARTICLE)
        {
            Dictionary dictionary = activity.dictionarySession.getListDictionary(event.dictionaryId).selectWordList(-1);
            LinkedList subIndex = dictionary.getPathsByGlobalIndex(event.globalIndex);
            boolean link = dictionary.areAllListsValid(subIndex.subList(0, subIndex.size() - 1)) && ((Integer) subIndex.getLast()).intValue() < dictionary.getNumberOfWords() && !dictionary.hasHierarchy(((Integer) subIndex.getLast()).intValue());
            if (link)
            {
                WordItem wordItem = dictionary.makeWordItem(null, ((Integer) subIndex.getLast()).intValue(), false, true).setQuery(event.anchor);
                TranslationFragment translationFragment = activity.translationFragment;
                if (searchMode == SearchMode.FULLTEXT || AppUtils.containsWildcard(searchInput.getText().toString().trim()))
                {
                    wordItem.getExtras().setAnagramAllowed(false);
                    wordItem.getExtras().setSimilarAllowed(false);
                }
                translationFragment.applyArguments(AppUtils.createItemBundle(wordItem));
            }
        }
    }

    /**
     * Back closes a visible pen reader and consumes the key. Every other key is left to the
     * caller.
     */
    @Override
    boolean handleKey(int keyCode)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && isPenReaderShowing())
        {
            onDismiss();
            return true;
        }
        return false;
    }

    /**
     * Request code 1 is read as a speech recognition result and is always consumed. One match goes
     * straight into the field, several are offered in a dialog, and none leaves the field as it
     * is. Recognizer error codes only print a stack trace. Other request codes go to the
     * superclass.
     */
    @Override
    final boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (1 == requestCode)
        {
            switch (resultCode)
            {
                case Activity.RESULT_OK:
                    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (matches == null || matches.isEmpty())
                    {
                        return true;
                    }
                    else if (matches.size() > 1)
                    {
                        new AlertDialog.Builder(activity).setItems(matches.toArray(new CharSequence[matches.size()]), new WordChoiceDialogListener(this, matches))
                                .create().show();
                    }
                    else
                    {
                        setQueryText(matches.get(0));
                    }
                    return true;

                case RecognizerIntent.RESULT_AUDIO_ERROR:
                case RecognizerIntent.RESULT_CLIENT_ERROR:
                case RecognizerIntent.RESULT_NETWORK_ERROR:
                case RecognizerIntent.RESULT_SERVER_ERROR:
                case RecognizerIntent.RESULT_NO_MATCH:
                    new RuntimeException("Voice recognition result error, code: " + resultCode).printStackTrace();
                    return true;
            }

            return true;
        }

        return super.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the pen reader overlay, installs a touch listener on the field and hides the soft
     * keyboard. It does nothing when no overlay was created because the data file was missing.
     */
    @Override
    public final void onRefresh()
    {
        if (penReaderView != null)
        {
            penReaderView.setVisibility(View.VISIBLE);
            searchInput.setOnTouchListener(new EditTextTouchListener(this));
            AppHelper.hideKeyboard(searchInput);
        }
    }

    /**
     * INVISIBLE keeps the overlay's layout space while hiding it, and clearView empties it. It
     * does nothing if the overlay is absent or already hidden.
     */
    @Override
    public final void onDismiss()
    {
        if (penReaderView != null && penReaderView.getVisibility() == View.VISIBLE)
        {
            penReaderView.setVisibility(View.INVISIBLE);
            penReaderView.clearView();
        }
    }

    /**
     * In demo full-text mode on tablets, an offline item clears the adapter's demo item, and any
     * other item sets a "buy" extended item on it.
     */
    @Override
    final void onItemSelected(WordItem wordItem)
    {
        if (searchMode == SearchMode.FULLTEXT && LaunchApplication.isDemoMode() && LayoutHelper.getTablet())
        {
            final WordItem demoItem = wordItem.isOffline() ? null : WordItem.createExtended("buy");
            ((DemoHost) listView.getAdapter()).setDemoItem(demoItem);
        }
    }

    /**
     * Tags an item with how it was found before it opens. In headword mode, a wildcard query in
     * split layout marks the item bookmarked, sets wildcard mode and turns off the similar and
     * anagram options; a plain query sets undefined mode and turns them on. Full-text items are
     * always bookmarked, in FTS mode, with both options off. Other modes return the item
     * unchanged.
     */
    protected final WordItem prepareWordItem(WordItem wordItem)
    {
        boolean wildcard = DictionaryProfile.getInstance().isSplitLayout() && AppUtils.containsWildcard(searchInput.getText().toString().trim());

        switch (searchMode)
        {
            case HEADWORD:
                wordItem.setBookmarked(wildcard);
                wordItem.getExtras().setMode(wildcard ? com.evrivo.core.SearchMode.WILDCARD : com.evrivo.core.SearchMode.UNDEFINED);
                wordItem.getExtras().setSimilarAllowed(!wildcard);
                wordItem.getExtras().setAnagramAllowed(!wildcard);
                break;

            case FULLTEXT:
                wordItem.setBookmarked(true);
                wordItem.getExtras().setMode(com.evrivo.core.SearchMode.FTS);
                wordItem.getExtras().setSimilarAllowed(false);
                wordItem.getExtras().setAnagramAllowed(false);
                break;

            default:
                break;
        }
        return wordItem;
    }

    /**
     * Focuses the field only while the nav drawer is closed. It posts the keyboard refresh after
     * 1000 ms the first time on devices flagged by firstFocus and after 500 ms otherwise, skipping
     * it while the pen reader is up or the keyboard setting is off. The selection update and the
     * index reapply run whether or not the drawer is open.
     */
    @Override
    final void refreshIfNeeded()
    {
        if (!activity.getNavDrawer().isDrawerOpen())
        {
            searchInput.requestFocus();

            if (!isPenReaderShowing() && SettingsAppearanceFragment.isKeyboardEnabled())
            {
                handler.postDelayed(refreshRunnable, firstFocus ? 1000 : 500);
                firstFocus = false;
            }
        }

        updateSearchText();
        activity.dictionaryHandle.applyCurrentIndex();
        super.refreshIfNeeded();
    }

    /**
     * Sets up the screen once the view exists, in this order: drawer listeners, the search modes
     * offered by the search button, the restored mode, field and clear listeners, input methods,
     * the optional pen reader overlay, the empty panel's buy block, and last the saved query text.
     */
    @Override
    final void registerObservers()
    {
        super.registerObservers();
        activity.getNavDrawer().setDrawerStateListener(new SearchFocusListener(this));
        activity.getNavDrawer().setDrawerSlideListener(new ActionCallback(this));

        LinkedList<TramItem> items = new LinkedList<TramItem>();
        byte order = 0;
        items.add(new TramItem(SearchMode.HEADWORD.iconRes, SearchMode.HEADWORD.selectedIconRes, R.string.search_type_def, R.string.search_help_def, SearchMode.HEADWORD, order));
        Product product = LaunchApplication.getProduct();
        boolean hasFulltext = !activity.dictionarySession.getEngine().getFullSearchTextList().isEmpty();
        // In the full product, full-text is offered whenever the engine has full-text lists. In
        // demo mode it is offered when demo full-text is allowed and lists exist, or when the
        // product allows promise full-text even without lists, since && binds tighter than ||.
        if (LaunchApplication.isDemoMode() ? (ProductSetting.isDemoFtsAllowed(product) && hasFulltext || ProductSetting.allowsPromiseFts(product)) : hasFulltext)
        {
            items.add(new TramItem(SearchMode.FULLTEXT.iconRes, SearchMode.FULLTEXT.selectedIconRes, R.string.search_type_fts, DictionaryProfile.getInstance().getSearchHelpId(), SearchMode.FULLTEXT, order));
        }
        items.add(new TramItem(SearchMode.WILDCARD.iconRes, SearchMode.WILDCARD.selectedIconRes, R.string.search_type_wildcard, R.string.search_help_wildcard, SearchMode.WILDCARD, order));
        items.add(new TramItem(SearchMode.SIMILAR.iconRes, SearchMode.SIMILAR.selectedIconRes, R.string.search_type_similar, R.string.search_help_similar, SearchMode.SIMILAR, order));
        if (DictionaryProfile.getInstance().isAnagramSearchEnabled())
        {
            items.add(new TramItem(SearchMode.ANAGRAM.iconRes, SearchMode.ANAGRAM.selectedIconRes, R.string.search_type_anagram, R.string.search_help_anagram, SearchMode.ANAGRAM, order));
        }

        final Product product2 = product;

        // With headword as the only mode, the search button becomes inert and the searcht view is
        // hidden. Locked profiles hide searcht but still give the button its listener.
        if (items.size() > 1)
        {
            boolean isLocked = DictionaryProfile.getInstance().isLocked();
            if (isLocked)
            {
                getView().findViewById(R.id.searcht).setVisibility(View.GONE);
            }
            searchButton.setOnClickListener(new FullTextSearchClickListener(this, isLocked, product2, items));
        }
        else
        {
            getView().findViewById(R.id.searcht).setVisibility(View.GONE);
            searchButton.setClickable(false);
            searchButton.setFocusable(false);
        }

        searchMode = SearchSettings.getActiveSearchType();

        // A saved mode outside the offered set falls back to headword. When anagram search is off,
        // HEADWORD is passed a second time, so ANAGRAM is rejected.
        if (searchMode == null || !searchMode.isAnyOf(SearchMode.HEADWORD, SearchMode.FULLTEXT, SearchMode.WILDCARD, SearchMode.SIMILAR, DictionaryProfile.getInstance().isAnagramSearchEnabled() ? SearchMode.ANAGRAM : SearchMode.HEADWORD))
        {
            searchMode = SearchMode.HEADWORD;
            SearchSettings.setActiveSearchType(searchMode);
        }
        // A restored full-text mode also falls back to headword when the engine has no full-text
        // lists, or in demo mode when the product disallows demo full-text.
        if (searchMode == SearchMode.FULLTEXT
                && (activity.dictionarySession.getEngine().getFullSearchTextList().isEmpty()
                || LaunchApplication.isDemoMode() && !ProductSetting.isDemoFtsAllowed(product))
           )
        {
            searchMode = SearchMode.HEADWORD;
            SearchSettings.setActiveSearchType(searchMode);
        }

        updateSearchHint();

        progressView.setOnClickListener(new NoOpClickListener2(this));

        searchInput.setTypeface(AppUtils.getDefaultTypeface(activity));
        searchInput.setOnEditorActionListener(new HeadwordEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher2(this));

        clearButton.setOnClickListener(new ClearSearchClickListener(this));

        setupInputMethods();
        // The overlay is built only when the data file exists. onDismiss hides it at once, so it
        // starts invisible inside the listc container.
        if (AppUtils.hasDataFile(activity))
        {
            penReaderView = new PenReaderOverlay(this, activity, new PenReaderInput(activity, new DictionaryBridge(this)), AppUtils.getApkPath(activity));
            penReaderView.setExternalEditText(searchInput);
            onDismiss();
            ((ViewGroup) getView().findViewById(R.id.listc)).addView(penReaderView);
        }


        ((TextView) emptyView.findViewById(R.id.empty)).setTypeface(AppUtils.getDefaultTypeface(activity));
        ((ImageView) emptyView.findViewById(R.id.buyc).findViewById(R.id.icon)).setImageResource(LaunchApplication.getProduct().getIconId(activity.getResources(), activity.getPackageName()));
        ((TextView) emptyView.findViewById(R.id.buyc).findViewById(R.id.name)).setText(Html.fromHtml(LaunchApplication.getProduct().getNameWithSeparator("<br/>")));
        ((TextView) emptyView.findViewById(R.id.buyc).findViewById(R.id.message)).setTypeface(AppUtils.getDefaultTypeface(activity));
        ((TextView) emptyView.findViewById(R.id.buyc).findViewById(R.id.message)).setText(R.string.demo_fts_buy_no_results);
        emptyView.findViewById(R.id.buyc).findViewById(R.id.buy).setOnClickListener(new DictionaryClickListener(this));


        // The headword adapter is installed before the saved text is restored below.
        if (searchMode == SearchMode.HEADWORD)
        {
            listView.setAdapter(createAdapter(activity, getDictionary()));
        }

        // The text watcher was added above, so this setText reaches it as a text change.
        EditTextUtils.setTextAndCursorEnd(searchInput, SearchSettings.getSearchWord());
    }

    /**
     * Item click and scroll listeners are set after the superclass has configured the list.
     */
    @Override
    final void configureList()
    {
        super.configureList();
        listView.setOnItemClickListener(createItemClickListener());
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    int getLayoutResId()
    {
        return LayoutHelper.getTablet() ? R.layout.words_view_dictionary_tablet : R.layout.words_view_dictionary;
    }

    /**
     * Subclasses may supply their own click handling for result rows.
     */
    protected AdapterView.OnItemClickListener createItemClickListener()
    {
        return new SearchResultClickListener(this);
    }

    public final boolean isPenReaderShowing()
    {
        return penReaderView != null && penReaderView.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onLanguagesUpdated()
    {
        setupInputMethods();
    }

    /**
     * Checks voice support first. In transliterated profiles it also starts the billing manager,
     * if it is not already running, when prices are due for sync or the product's list price is
     * Price.ZERO.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        VoiceSearchManager.checkVoiceSupport(LaunchApplication.getInstance());

        Product product2 = LaunchApplication.getProduct();

        if (DictionaryProfile.getInstance().isTransliterated() && (PurchaseStatus2.isPriceSyncDue(getActivity()) || PurchaseStatus2.getPrices(product2).listPrice == Price.ZERO))
        {
            if (BillingManager.getInstance().isRunning() == false)
            {
                BillingManager.getInstance().start(getActivity());
            }
        }
    }

    /**
     * Looks up the shared views once. The rest of the class reads these fields directly, so it
     * depends on this having run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        emptyView = view.findViewById(R.id.emptyc);
        tabScroll = (HorizontalScrollView) view.findViewById(R.id.tabv);
        searchButton = (ImageButton) view.findViewById(R.id.search);
        searchInput = (EditText) view.findViewById(R.id.input);
        clearButton = (ImageButton) view.findViewById(R.id.clear);
        methodButton = (ImageButton) view.findViewById(R.id.method);

        progressView = view.findViewById(R.id.progress);

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Clears the static voice listener only while it still points at this fragment, so a newer
        // fragment's registration is kept.
        if (VoiceSearchManager.getListener() == this)
        {
            VoiceSearchManager.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * The direction item switches the dictionary direction, then tries to reselect the list that
     * matches the current query text. After a successful switch the search reruns, and the pen
     * reader is dismissed if the new dictionary lacks pen reader support or its data. The item is
     * consumed even when the switch fails.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.direction)
        {
            final Dictionary dictionary = getDictionary();
            if (dictionary.switchCurrentDirection())
            {
                Editable searchText = searchInput.getText();
                int newSelected = AppUtils.findMatchingDictionaryIndex(dictionary, dictionary.getSelectedIndex(), searchText.toString());
                if (newSelected >= 0)
                {
                    dictionary.selectWord(newSelected);
                }

                if (switchDirectionTo(dictionary.getSelectedIndex()))
                {
                    performSearch();
                    if (!PenReaderManager.isSupported(getDictionary()) || !PenReaderManager.isDownloaded(getDictionary()))
                    {
                        onDismiss();
                    }
                }
                updateSearchText();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // Pending searches are cancelled only when the activity is finishing, so a plain pause
        // keeps them.
        if (activity.isFinishing())
        {
            cancelPending();
        }

        super.onPause();

        // tramPopup, the delayed keyboard refresh and the keyboard itself are dismissed on every
        // pause.
        if (tramPopup != null)
        {
            tramPopup.dismiss();
        }

        handler.removeCallbacks(refreshRunnable);

        AppHelper.hideKeyboard(searchInput);
    }

}
