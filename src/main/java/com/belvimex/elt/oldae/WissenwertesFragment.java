/*
 * Shows the host WissenwertesActivity's articles as a browsable tree. On the first resume it
 * builds a root adapter in which flagged articles become folder items marked selected and the rest
 * become plain words. Selecting a folder shows its word list and records the path in
 * WordSelectionState and HistoryStack. handleBackKey goes back one level, and updateBreadcrumbs
 * renders the path. Selecting any other item opens its translation, in the activity's translation
 * fragment on tablets or in a separate screen otherwise. While a translation fragment exists, the
 * fragment is the session's word item listener.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemListener;
import com.evrivo.core.adapter.FolderAdapter;
import com.evrivo.core.adapter.ItemViewHolder;
import com.evrivo.translation.NavigationMode;
import com.evrivo.translation.NavigationRequest;

import java.util.Iterator;
import java.util.LinkedList;

public class WissenwertesFragment extends Fragment implements WordItemListener, ItemActionListener {
    /**
     * Holds the root adapter and its scroll state, the folder entries, and the current folder with
     * its history. A null current means the root list is shown.
     */
    private WordSelectionState navigationState;
    private FolderAdapter adapter;
    ListView listView;
    WissenwertesActivity activity;
    /**
     * Makes the list setup in onResume run only once per fragment instance.
     */
    private boolean initialized;
    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Clears the listener only if it is still this fragment, so a listener registered by
        // something else stays in place.
        if (activity.session.getWordItemListener() == this) {
            activity.session.setWordItemListener((WordItemListener) null);
        }

        super.onDestroy();
    }

    /**
     * Checks the row only if the item is not already selected. The item is opened through
     * onItemSelected only when open is true and a translation fragment exists; in every case it is
     * returned.
     */
    private WordItem selectItem(int position, boolean open) {
        WordItem item = (WordItem) listView.getItemAtPosition(position);

        if (!item.isSelected()) {
            listView.setItemChecked(position, true);
        }

        if (!open || activity.translationFragment == null) {
            return item;
        }

        onItemSelected(item);
        return item;
    }

    // Checks the item at the given position without opening it.
    static WordItem selectItemAt(WissenwertesFragment fragment, int position) {
        return fragment.selectItem(position, false);
    }

    private FolderAdapter createAdapter(Activity parent, Dictionary dict) {
        return new FolderAdapter(parent, this, listView, dict, dict.getSelectedIndex(), dict.getNumberOfWords(), true, false);
    }

    /**
     * Builds the crumb text by inserting at position 0, so pending history entries appear in
     * reverse iteration order after the current folder's headword. Example: current A with pending
     * B then C gives "A / C / B". The bar is VISIBLE (0) inside a folder and GONE (8) at the root.
     */
    private void updateBreadcrumbs() {
        View sub = getView().findViewById(R.id.bread);

        if (navigationState.current != null) {
            StringBuilder sb = new StringBuilder();
            Iterator iterator;

            if (!HistoryStack.hasHistory(navigationState.current.history)) {
                sb.insert(0, navigationState.current.item.getHeadword());
            } else {
                for (iterator = navigationState.current.history.pending.iterator(); iterator.hasNext();) {
                    WordItem word = (WordItem) ((Pair) iterator.next()).first;
                    sb.insert(0, " / " + word.getHeadword());
                }

                sb.insert(0, navigationState.current.item.getHeadword());
            }

            ((TextView) sub.findViewById(R.id.crumbs)).setText(sb);
            sub.setVisibility(0);
        } else {
            sub.setVisibility(8);
        }

    }

    /**
     * Does nothing without a translation fragment. If row 0 is not selected, it is checked and
     * opened. Otherwise only the initial call resets the translation fragment.
     */
    private void openDefaultItem(boolean initial) {
        if (activity.translationFragment == null) {
            return;
        }

        WordItem item = adapter.getWordItem(0);

        if (!item.isSelected()) {
            selectItem(0, true);
        } else if (initial) {
            activity.translationFragment.reset();
        }
    }

    /**
     * Selected items act as folders. A folder found among the entries becomes current, the root
     * list's scroll state is saved, and its word list is shown. Any other folder is pushed onto
     * the current history and shown through the index that HistoryStack.resolveIndex returns.
     * Items that are not selected are opened as translations with a flags bundle.
     */
    final void onItemSelected(WordItem item) {
        if (item == null) {
            return;
        }

        if (item.isSelected()) {
            if (navigationState.entries.contains(WordSelectionState.findState(navigationState, item))) {
                navigationState.current = WordSelectionState.findState(navigationState, item);
                navigationState.savedState = listView.onSaveInstanceState();
                listView.setAdapter(adapter = createAdapter(activity, activity.searchHelper.moveTo(item.getLevel()).selectWordList(-1)));
            } else {
                Dictionary dict;
                // The push stores the item with the list's present scroll state, which
                // handleBackKey restores later.
                HistoryStack.push(navigationState.current.history, item, listView.onSaveInstanceState());
                dict = activity.searchHelper.moveTo(adapter.sectionIndex).selectWordList(-1).selectWord(HistoryStack.resolveIndex(navigationState.current.history, item.getItems(), item.getSourceId()));
                listView.setAdapter(adapter = createAdapter(activity, dict));
            }

            openDefaultItem(false);
            updateBreadcrumbs();
        } else {
            Bundle bundle = new Bundle();
            Bundle flags = new Bundle();

            // flag_no_actions is set for words the dictionary profile reports as not visible. The
            // title is the current folder's headword, or the item's own headword at the root.
            if (!DictionaryProfile.getInstance().isWordVisible(item)) {
                flags.putBoolean("flag_no_actions", true);
            }

            flags.putString("flag_title", navigationState.current == null ? item.getHeadword() : navigationState.current.item.getHeadword());
            bundle.putBundle("flags", flags);
            if (LayoutHelper.getTablet()) {
                activity.translationFragment.applyArguments(AppUtils.createItemBundle(item.copy(), bundle));
            } else {
                AppUtils.openTranslation(activity, AppUtils.createItemBundle(item.copy(), bundle));
            }
        }
    }

    @Override
    public final void onWordItemReady(WordItem item) {
    }

    @Override
    public final void onItemAction(ItemViewHolder holder) {
        // Posting means ChoiceRunnable runs after the current event has finished instead of inside
        // it.
        handler.post(new ChoiceRunnable(this, holder));
    }

    /**
     * Handles only ARTICLE requests. The global index is turned into a path of indexes. The word
     * is shown only if every list on the path is valid, the last index is below the word count,
     * and that word has no hierarchy; it is then shown in the translation fragment with the
     * request's anchor as its query.
     */
    @Override
    public final void onTranslationReady(NavigationRequest result) {
        if (result.mode == NavigationMode.ARTICLE) {
            Dictionary dict = activity.session.getListDictionary(result.dictionaryId).selectWordList(-1);
            LinkedList path = dict.getPathsByGlobalIndex(result.globalIndex);

            if (dict.areAllListsValid(path.subList(0, path.size() - 1)) && ((Integer) path.getLast()).intValue() < dict.getNumberOfWords()) {
                if (!dict.hasHierarchy(((Integer) path.getLast()).intValue())) {
                    activity.translationFragment.applyArguments(AppUtils.createItemBundle(dict.makeWordItem(null, ((Integer) path.getLast()).intValue(), false, false).setQuery(result.anchor)));
                }
            }
        }
    }

    /**
     * Consumes key code 4 only while inside a folder. With no history, the root adapter and its
     * saved scroll position return and current is cleared. Otherwise the lists from the history
     * are shown and the scroll state stored at the history top is restored. In all other cases it
     * returns false so the caller handles the key.
     */
    final boolean handleBackKey(int i) {
        // 4 is the back key
        if (i == 4 && navigationState.current != null) {
            if (!HistoryStack.hasHistory(navigationState.current.history)) {
                adapter = navigationState.adapter;
                listView.setAdapter(adapter);
                listView.onRestoreInstanceState(navigationState.savedState);
                navigationState.current = null;
            } else {
                Dictionary dict = activity.searchHelper.moveTo(adapter.sectionIndex).selectWordList(-1).selectWordLists(HistoryStack.getItems(navigationState.current.history));
                adapter = createAdapter(activity, dict);
                listView.setAdapter(adapter);
                listView.onRestoreInstanceState((Parcelable) HistoryStack.peek(navigationState.current.history).second);

            }

            updateBreadcrumbs();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (WissenwertesActivity) activity;
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back_forward, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.wissenwertes_view, null);
        listView = (ListView) fragmentView.findViewById(R.id.list);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!initialized) {
            // Choice mode 1 (single) is used on tablets so the open word stays checked; 0 (none)
            // is used elsewhere.
            listView.setChoiceMode(LayoutHelper.getTablet() ? 1 : 0);

            if (activity.translationFragment != null) {
                activity.translationFragment.setOptionsHost(new FragmentWordListener(this));
            }

            listView.setOnItemClickListener(new WordItemClickListener(this));
            navigationState = new WordSelectionState();
            // The root adapter is stored in navigationState so handleBackKey can bring it back.
            navigationState.adapter = (adapter = new FolderAdapter(activity, this, listView, null, -1, activity.articles.size(), false, false));
            // Each article is a Pair (flag, (number, headword)). A set flag creates a selected
            // WordItem using that number as its level, stores it in entries and shows it.
            // Otherwise word 0 of the list dictionary at that number is shown.
            for (Pair pair : (LinkedList<Pair>) activity.articles) {
                if ((Boolean) pair.first) {
                    navigationState.entries.add(new WordItemState(new WordItem().setSelected(true).setLevel(((Integer) ((Pair) pair.second).first).intValue()).setHeadword((String) ((Pair) pair.second).second)));
                }

                adapter.addItem(((Boolean) pair.first).booleanValue() ? ((WordItemState) navigationState.entries.getLast()).item : activity.session.getListDictionary(((Integer) ((Pair) pair.second).first).intValue()).makeWordItem(null, 0, false, false).unmarkPrimary());
            }

            listView.setAdapter(adapter);
            openDefaultItem(true);
            initialized = true;
        }

        // A pending OPEN_PATH request is taken and handled on every resume, not only the first.
        if (PendingAction.isPending(PendingAction.OPEN_PATH)) {
            onTranslationReady((NavigationRequest) PendingAction.takePending().second);
        }

        // Registers as the session's word item listener only while a translation fragment exists;
        // onDestroy undoes this.
        if (activity.translationFragment != null) {
            activity.session.setWordItemListener(this);
        }

    }
}
