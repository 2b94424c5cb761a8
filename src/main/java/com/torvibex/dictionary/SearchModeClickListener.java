/*
 * Handles clicks on the input method control, hiding the keyboard first. With a single choice it
 * applies that one item at once; otherwise it shows a popup of all items anchored at the methodc
 * view. Voice closes any pen panel and starts voice search, and pen reader opens the panel or
 * downloads it.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.PenReaderManager;
import com.evrivo.search.input.VoiceSearchManager;

import java.util.LinkedHashMap;

final class SearchModeClickListener implements View.OnClickListener {
	final WordsFragmentDictionary fragment;
	final boolean singleChoice;
	final LinkedHashMap itemsByType;
	final PenReaderManager searchHandler;
	final VoiceSearchManager voiceHandler;
	
	SearchModeClickListener(WordsFragmentDictionary wordsFragment, boolean singleChoice2, LinkedHashMap tramItems2, PenReaderManager manager2, VoiceSearchManager voiceSearchManager) {
		this.fragment = wordsFragment;
		this.singleChoice = singleChoice2;
		this.itemsByType = tramItems2;
		this.searchHandler = manager2;
		this.voiceHandler = voiceSearchManager;
	}
	
	final void onSearchTypeSelected(TramItem item2) {
		switch ((SearchMode)item2.type) {
		case VOICE:
			// Any pen panel is closed before voice search starts.
			searchHandler.dismissIfAvailable();
			voiceHandler.startVoiceSearch();
			break;
		case PENREADER:
			searchHandler.openOrDownload();
			break;
		// Other modes have no input action here.
		default:
			break;
		}
	}
	
	@Override
	public final void onClick(View view) {
		AppHelper.hideKeyboard(fragment.searchInput);
		if (singleChoice) {
			// Needs at least one item in the map, since next() throws on an empty one.
			onSearchTypeSelected((TramItem)itemsByType.values().iterator().next());
		} else {
			fragment.tramPopup = TramPopup.show(new TramPopup(fragment.activity, fragment.getView().findViewById(R.id.methodc), null), null, (TramItem[])itemsByType.values().toArray(new TramItem[itemsByType.size()]), new SearchModeCallback(this));
		}
	}
}
