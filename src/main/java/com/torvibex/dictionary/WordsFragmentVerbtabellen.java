/*
 * Two-tab folder browser over the engine's first dictionary and first catalog, each tab keeping
 * its own stack and adapter in currentTab.state. A folder row pushes itself and loads its nested
 * lists, and a leaf opens in the tablet translation pane or a separate screen. Links may switch
 * tab before rebuilding the stack, and Back pops one level. Methods that read tabs need
 * registerObservers to have run first.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.FolderAdapter;
import com.evrivo.translation.NavigationMode;
import com.evrivo.translation.NavigationRequest;

import java.util.LinkedList;

public class WordsFragmentVerbtabellen extends WordsFragment
{
	TabBar tabs;

	/**
	 * FolderAdapter over the dictionary's selected index and word count, sharing listView.
	 */
	private FolderAdapter createAdapter (Activity activity, Dictionary dictionary)
	{
		return new FolderAdapter(activity, this, listView, dictionary, dictionary.getSelectedIndex(), dictionary.getNumberOfWords(), true, true);
	}

	private void loadDictionary (Dictionary dictionary)
	{
		tabs.currentTab.state.adapter = createAdapter(activity, dictionary);
		tabs.currentTab.state.list.setAdapter(tabs.currentTab.state.adapter);
		refreshBreadCrumbs();
	}

	/**
	 * Only with a translation pane: selects row 0 of the current tab unless already selected.
	 */
	final void onDismiss ()
	{
		if (activity.translationFragment != null)
		{
			if (!((WordItem) tabs.currentTab.state.adapter.getItem(0)).isSelected())
				getItemAt(0, true, true);
		}
	}

	/**
	 * Builds the text newest-first as in the thesaurus view ("C / B / A" for A, B, C), hiding the
	 * bar with GONE at the root.
	 */
	final void refreshBreadCrumbs ()
	{
		View view = getView().findViewById(R.id.bread);

		if (tabs.currentTab.state.hasPath())
		{
			int i = 0;

			StringBuilder sb = new StringBuilder();

			for (Pair<WordItem, Parcelable> e : tabs.currentTab.state.entries)
			{
				i++;
				sb.insert(0, (i == tabs.currentTab.state.entries.size() ? "" : " / ") + e.first.getHeadword());
			}

			((TextView) view.findViewById(R.id.crumbs)).setText(sb);
			view.setVisibility(View.VISIBLE);
		}
		else
			view.setVisibility(View.GONE);
	}

	/**
	 * A selected item opens as a folder: its scroll state is saved, and its sourceId extends the
	 * path under the current adapter's section. Other items open as a copy, in the pane on tablets
	 * or through openWordItem.
	 */
	@Override
	final void displayWord (WordItem item, boolean play)
	{
		if (item != null)
		{
			if (item.isSelected())
			{
				tabs.currentTab.state.pushEntry(item, tabs.currentTab.state.list.onSaveInstanceState());

				final Dictionary d = activity.dictionaryHandle.moveTo(tabs.currentTab.state.adapter.sectionIndex).selectWordList(-1);

				LinkedList i = tabs.currentTab.state.pushPath(item.getItems(), item.getSourceId());

				loadDictionary(d.selectWordLists(i));

				onDismiss();
			}
			else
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
		}
	}

	@Override
	public final void onTranslationReady (NavigationRequest request)
	{
		final Dictionary dictionary = activity.dictionaryHandle.moveTo(request.dictionaryId).selectWordList(-1);

		LinkedList<Integer> path = dictionary.getPathsByGlobalIndex(request.globalIndex);

		// Same check as the thesaurus: PATH needs all indices as lists, other modes all but the
		// last, with the last below the word count.
		if (request.mode == NavigationMode.PATH ? dictionary.areAllListsValid(path) : (dictionary.areAllListsValid(path
				.subList(0, path.size() - 1)) && path.getLast() < dictionary.getNumberOfWords()))
		{
			final VerbtabellenTabExistsCallable tabExports = new VerbtabellenTabExistsCallable(WordsFragmentVerbtabellen.this, request);

			if (!tabExports.tabExists())
			{
				if (request.mode != NavigationMode.ARTICLE || dictionary.hasHierarchy(path.getLast()))
				{
					// ignore links that are not articles or that point to a hierarchy
					return;
				}
				else
				{
					// otherwise display the word directly
					final WordItem word = dictionary.makeWordItem(null, path.getLast(), false, false).setQuery(request.anchor);
					displayWord(word, false);
					return;
				}
			}

			// Switches tab only when the requested dictionary differs from the current tab's id,
			// using VerbtabellenFindTabCallable to find it.
			if (request.dictionaryId != tabs.currentTab.data.id)
				tabs.selectTab(false, new VerbtabellenFindTabCallable(WordsFragmentVerbtabellen.this, request).findTab());

			// Unlike the thesaurus view, the stack and word list are reset for every mode before
			// the path is replayed.
			tabs.currentTab.state.clear();

			dictionary.resetWordList();

			if (request.mode == NavigationMode.PATH)
			{
				for (int i : path)
				{
					tabs.currentTab.state.pushEntry(dictionary.makeWordItem(null, i, false, false), null);
					dictionary.selectWordList(i);
					tabs.currentTab.state.setPath(dictionary.getCurrentPath());
				}
				loadDictionary(dictionary);
				onDismiss();
			}
			else if (request.mode == NavigationMode.ARTICLE || request.mode == NavigationMode.SCROLL)
			{
				/*
				 * Removing last element from path, because we do not want to open the hierarchy for it and want to selectItemAt on it instead.
				 */
				final int dji = path.removeLast();

				// Parent levels are pushed without scroll state; play holds only for an ARTICLE
				// whose target has no hierarchy.
				for (int i : path)
				{
					tabs.currentTab.state.pushEntry(dictionary.makeWordItem(null, i, false, false), null);
					dictionary.selectWordList(i);
					tabs.currentTab.state.setPath(dictionary.getCurrentPath());
				}
				loadDictionary(dictionary);

				final boolean play = request.mode == NavigationMode.ARTICLE && !dictionary.hasHierarchy(dji);
				selectItemAt(dji, true, play, play, TextUtils.isEmpty(request.anchor) ? null: new VerbtabellenWordMapper(this, request));
			}
			else
			{
				loadDictionary(dictionary);
			}
		}
	}

	@Override
	final boolean handleKey (int keyCode)
	{
		boolean handled;

		if (keyCode == KeyEvent.KEYCODE_BACK && tabs.currentTab.state.hasPath())
		{
			Pair<WordItem, Parcelable> e = tabs.currentTab.state.popEntry();
			Parcelable state = e.second;
			// The current adapter's section is the dictionary id, so Back stays within the current
			// tab's dictionary.
			Dictionary dictionary = activity.dictionaryHandle.moveTo(tabs.currentTab.state.adapter.sectionIndex)
			        .selectWordList(-1).selectWordLists(tabs.currentTab.state.popPosition());
			loadDictionary(dictionary);
			if (state != null)
				tabs.currentTab.state.list.onRestoreInstanceState(state);
			handled = true;
		}
		else
			handled = false;

		return handled;
	}

	/**
	 * Moves the shared dictionary handle to the current tab's section before the parent refresh
	 * runs.
	 */
	@Override
	final void refreshIfNeeded ()
	{
		activity.dictionaryHandle.moveTo(tabs.currentTab.state.adapter.sectionIndex);

		super.refreshIfNeeded();
	}

	/**
	 * Tabs come from the first entries of the dictionary and catalog lists, so both must be
	 * non-empty; each tab gets its own WordHistory on the shared listView before the saved tab is
	 * selected.
	 */
	@Override
	final void registerObservers ()
	{
		super.registerObservers();

		tabs = new TabBar(activity, (HorizontalScrollView) getView().findViewById(R.id.tabs), new VerbtabellenTabListener(this));

		{
			Dictionary dictionary = activity.dictionaryHandle.moveTo((Integer) activity.dictionarySession.getEngine().getDictionaryList().get(0));

			TabBar.addTab(tabs, new TabSpec(dictionary.getSelectedIndex(), R.drawable.words_tab_verben, AppUtils
			        .getDictionaryDescription(dictionary)), new WordHistory(listView, createAdapter(activity, dictionary)));
		}

		{
			Dictionary dictionary = activity.dictionaryHandle.moveTo((Integer) activity.dictionarySession.getEngine().getCatalogList().get(0));

			TabBar.addTab(tabs, new TabSpec(dictionary.getSelectedIndex(), R.drawable.words_tab_grammatik, AppUtils
			        .getDictionaryDescription(dictionary)), new WordHistory(listView, createAdapter(activity, dictionary)));
		}

		TabBar.selectSavedTab(tabs);

		tabs.scrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * A list view keeps one click listener, so setting it after the parent setup makes
	 * VerbtabellenItemClickListener handle rows.
	 */
	@Override
	final void configureList ()
	{
		super.configureList();

		listView.setOnItemClickListener(new VerbtabellenItemClickListener(this));
	}

	@Override
	final int getLayoutResId ()
	{
		return R.layout.words_view_verbtabellen;
	}
}
