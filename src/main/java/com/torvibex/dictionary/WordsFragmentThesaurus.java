/*
 * Browses a thesaurus hierarchy as nested folder lists in one list view. Opening a folder pushes
 * the item and the list's scroll state onto pageState, and Back pops one level and restores that
 * state. Link requests turn a global index into a path of indices, check it, rebuild the stack and
 * show the target list or select the final word. The createAdapter overrides make pageState
 * lazily, and the search view and breadcrumbs swap by whether it has a path.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvimex.elt.oldae.LayoutHelper;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.SectionedAdapter;
import com.evrivo.translation.NavigationMode;
import com.evrivo.translation.NavigationRequest;

import java.util.LinkedList;

public class WordsFragmentThesaurus extends WordsFragmentDictionary
{
	/**
	 * Stack of entries and path plus the current adapter and list; null until the first
	 * createAdapter call.
	 */
	WordHistory pageState;

	private View searchView;

	private View breadCrumbsView;

	private TextView breadCrumbsText;

	/**
	 * Saves scroll state before leaving so handleKey can restore it. Bookmarked items take index
	 * and dictionary from getVariant and getMatchIndex, others from getSourceId and getMatchType.
	 */
	static void openFolder (WordsFragmentThesaurus fragment, WordItem item)
	{
		fragment.pageState.pushEntry(item, fragment.pageState.list.onSaveInstanceState());

		int index = item.isBookmarked() ? item.getVariant() : item.getSourceId();
		int dictionaryId = item.isBookmarked() ? item.getMatchIndex() : item.getMatchType();

		fragment.showDictionary(fragment.activity.dictionaryHandle.moveTo(dictionaryId).selectWordList(-1)
		        .selectWordLists(fragment.pageState.pushPath(item.getItems(), index)));
		fragment.selectFirstItemIfNeeded();
	}

	/**
	 * The breadcrumb bar goes INVISIBLE, not GONE, keeping its space. Each headword is inserted at
	 * the front: entries A, B, C give " / A", " / B / A", then "C / B / A", the last without a
	 * separator.
	 */
	private void updateBreadCrumbs (WordHistory state)
	{
		searchView.setVisibility(!state.hasPath() ? View.VISIBLE : View.GONE);
		breadCrumbsView.setVisibility(state.hasPath() ? View.VISIBLE : View.INVISIBLE);

		if (state.hasPath())
		{
			int i = 0;

			StringBuilder sb = new StringBuilder();

			for (Pair<WordItem, Parcelable> e : state.entries)
			{
				i++;
				sb.insert(0, (i == state.entries.size() ? "" : " / ") + e.first.getHeadword());
			}

			breadCrumbsText.setText(sb);
		}
	}

	private void showDictionary (Dictionary dictionary)
	{
		pageState.adapter = super.createAdapter(getActivity(), dictionary);
		pageState.list.setAdapter(pageState.adapter);
		refreshBreadCrumbs();
	}

	/**
	 * Only with a translation pane: selects row 0 unless already selected, so the adapter needs at
	 * least one row.
	 */
	final void selectFirstItemIfNeeded ()
	{
		if (activity.translationFragment != null)
		{
			if (!((WordItem) pageState.adapter.getItem(0)).isSelected())
				getItemAt(0, true, true);
		}
	}

	private void refreshBreadCrumbs ()
	{
		updateBreadCrumbs(pageState);
	}

	/**
	 * Later calls replace only the adapter, so pushed entries and path survive a refresh.
	 */
	@Override
	protected final SectionedAdapter createAdapter (Activity activity, Dictionary dictionary)
	{
		if (pageState == null)
			pageState = new WordHistory(listView, super.createAdapter(activity, dictionary));
		else
			pageState.adapter = super.createAdapter(activity, dictionary);
		return pageState.adapter;
	}

	@Override
	protected final SectionedAdapter createAdapter (Dictionary dictionary)
	{
		if (pageState == null)
			pageState = new WordHistory(listView, super.createAdapter(dictionary));
		else
			pageState.adapter = super.createAdapter(dictionary);
		return pageState.adapter;
	}

	@Override
	public final void onWordItemReady (WordItem w)
	{
		onTranslationReady(new NavigationRequest(NavigationMode.ARTICLE, w.getMatchType(), w.getVariant(), null));
	}

	@Override
	public final void onTranslationReady (NavigationRequest request)
	{
		Log.e("shdd", "WFV openLink: " + request.mode + "; " + request.dictionaryId + "; " + request.globalIndex + "; " + request.anchor);

		final Dictionary dictionary = activity.dictionaryHandle.moveTo(request.dictionaryId).selectWordList(-1);

		LinkedList<Integer> path = dictionary.getPathsByGlobalIndex(request.globalIndex);

		Log.e("shdd", "WFV path: " + path + "; last: " + path.getLast() + "; words total: " + dictionary.getNumberOfWords());

		// PATH needs every index to be a valid list; other modes check all but the last as lists
		// and the last against the word count, e.g. [3, 7, 12] checks lists [3, 7] and 12 <
		// getNumberOfWords().
		if (request.mode == NavigationMode.PATH ? dictionary.areAllListsValid(path) : (dictionary.areAllListsValid(path
				.subList(0, path.size() - 1)) && path.getLast() < dictionary.getNumberOfWords()))
		{
			// Rebuilds the stack from scratch, selecting lists one level at a time so setPath
			// records the growing path, then shows the last list and its first row.
			if (request.mode == NavigationMode.PATH)
			{
				dictionary.resetWordList();

				pageState.clear();

				for (int i : path)
				{
					pageState.pushEntry(dictionary.makeWordItem(null, i, false, false), null);
					dictionary.selectWordList(i);
					pageState.setPath(dictionary.getCurrentPath());
				}

				showDictionary(dictionary);
				selectFirstItemIfNeeded();
			}
			else if (request.mode != NavigationMode.ARTICLE && request.mode != NavigationMode.SCROLL)
			{
				showDictionary(dictionary);
			}
			else
			{
				/*
				 * Removing last element from path, because we do not want to open the hierarchy for it and want to selectItemAt on it instead.
				 */
				final int dji = path.removeLast();

				// A top-level word has no folders to open, so it is displayed directly.
				if (path.isEmpty())
				{
					displayWord(dictionary.makeWordItem(null, dji, false, false), false);
					dictionary.areAllListsValid(pageState.getPath());
				}
				else
				{
					final WordHistory h;
					if (pageState.hasPath())
					{
						pageState.clear();
						h = pageState;
					}
					else
						h = pageState;
					dictionary.selectWordList(-1);
					for (int i : path)
					{
						Parcelable state = h.list == null ? null : h.list.onSaveInstanceState();
						h.pushEntry(dictionary.makeWordItem(null, i, false, false), state);
						dictionary.selectWordList(i);
						h.setPath(dictionary.getCurrentPath());
					}
					showDictionary(dictionary);
					updateBreadCrumbs(h);

					// play holds only for an ARTICLE whose target has no hierarchy; a non-empty
					// anchor adds a ThesaurusWordMapper built from the request.
					final boolean play = request.mode == NavigationMode.ARTICLE && !dictionary.hasHierarchy(dji);
					selectItemAt(dji, true, play, play, TextUtils.isEmpty(request.anchor) ? null: new ThesaurusWordMapper(this, request));
				}
			}
		}
	}

	/**
	 * Back with a path pops one level and reselects the remaining path; other keys, or Back at the
	 * root, return false.
	 */
	@Override
	final boolean handleKey (int keyCode)
	{
		boolean handled;

		if (keyCode == KeyEvent.KEYCODE_BACK && pageState.hasPath())
		{
			Pair<WordItem, Parcelable> e = pageState.popEntry();
			Parcelable state = e.second;
			Dictionary dictionary = activity.dictionaryHandle.moveTo(e.first.getMatchType()).selectWordList(
			        -1).selectWordLists(pageState.popPosition());
			// A bookmarked entry gets its adapter from the main dictionary via selectWord on its
			// match type; others show the dictionary from the popped path.
			if (e.first.isBookmarked())
			{
				pageState.adapter = super.createAdapter(activity.dictionarySession.getEngine().getMainDictionary().selectWord(
				        e.first.getMatchType()));
				pageState.list.setAdapter(pageState.adapter);
				refreshBreadCrumbs();
			}
			else
			{
				showDictionary(dictionary);
			}
			if (state != null)
				pageState.list.onRestoreInstanceState(state);
			handled = true;
		}
		else
			handled = false;

		return handled;
	}

	/**
	 * Layouts are found by name, the tablet one when getTablet() is true; getIdentifier returns 0
	 * for a missing name.
	 */
	@Override
	final int getLayoutResId ()
	{
		return LayoutHelper.getTablet() ?
				getResources().getIdentifier("olt_words_view_dictionary_tablet", "layout", getActivity().getPackageName())
				: getResources().getIdentifier("olt_words_view_dictionary", "layout", getActivity().getPackageName());
	}

	@Override
	protected final AdapterView.OnItemClickListener createItemClickListener ()
	{
		return new ThesaurusItemClickListener(WordsFragmentThesaurus.this);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = super.onCreateView(inflater, container, savedInstanceState);

		searchView = v.findViewById(getResources().getIdentifier("search_view", "id", getActivity().getPackageName()));

		breadCrumbsView = v.findViewById(getResources().getIdentifier("bread_crumbs_view", "id", getActivity().getPackageName()));
		breadCrumbsView.setVisibility(View.INVISIBLE);

		breadCrumbsText = (TextView) v.findViewById(getResources().getIdentifier("bread_crumbs_text", "id", getActivity().getPackageName()));
		LayoutHelper.applyFont(breadCrumbsText);

		return v;
	}
}
