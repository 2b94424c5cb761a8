/*
 * Drives the hide-blocks control pane. It registers a translation view for its WebView with the
 * shared dictionary session, exposes an "hbs" JavaScript interface, and manages two menu items
 * found by resource name: "tipp" for help and "preview". Help content appears in an inline popup
 * when the hosting layout has one, otherwise in SettingsHideBlocksPreviewActivity started in TIPP
 * mode; preview always goes to that activity in PREVIEW mode with previewHtml. tippPending is set
 * when help is requested and cleared by onEntryLoaded, and while it is set both menu items are
 * disabled and back is swallowed.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslationController;

import java.util.Locale;

public class SettingsHideBlocksControlFragment extends Fragment {
	SettingsHideBlocksActivity activity;
	TranslationController translator;
	WebViewHolder contentHost;
	WebView webView;
	String previewHtml;
	boolean tippPending;
	private boolean initialized;
	private View popupView;
	/**
	 * Word list index and word index of the help entry, computed once in onPrepareOptionsMenu;
	 * both are null when no suitable list exists.
	 */
	private Pair helpPosition;

	/**
	 * Without an inline popup, a null html does nothing and any other html opens the preview
	 * activity. With a popup, the page is cleared first so hiding it leaves no stale content, and
	 * a null html hides it.
	 */
	final void showHelpContent(final String html) {
		if (popupView == null) {
			if (html != null) {
				activity.supportInvalidateOptionsMenu();
				activity.startActivity(new Intent(activity, SettingsHideBlocksPreviewActivity.class)
					.putExtra("a", PreviewMode.TIPP)
					.putExtra("t", activity.getString(activity.getResources().getIdentifier("hide_blocks_settings_tipp", "string", activity.getPackageName())))
					.putExtra("h", html));
			}
		} else {
			WebView _webView = (WebView) popupView.findViewById(R.id.web);
			_webView.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);
			((TextView)popupView.findViewById(R.id.title)).setText(activity.getResources().getIdentifier("hide_blocks_settings_tipp", "string", activity.getPackageName()));
			if (html != null) {
				_webView.loadDataWithBaseURL("shdd:/translation", html, "text/html", null, null);
			}
			popupView.setVisibility(html == null ? View.GONE : View.VISIBLE);
			activity.supportInvalidateOptionsMenu();
		}
	}

	final void onEntryLoaded() {
		tippPending = false;
		activity.supportInvalidateOptionsMenu();
	}

	public final void setContentHost(final WebViewHolder contentHost) {
		this.contentHost = contentHost;
	}

	/**
	 * Back is consumed without action while a help request is pending, and closes a visible popup;
	 * any other key or state returns false so the activity handles it.
	 */
	final boolean handleBackKey(final int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tippPending) {
				return true;
			}
			if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
				showHelpContent(null);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.activity = (SettingsHideBlocksActivity)activity;
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.settings_hide_blocks_control_view, null);
		webView = (WebView)v.findViewById(R.id.web);
		return v;
	}

	@Override
	public void onDestroy() {
		// The session's view is cleared only if it is still this translator, so a view registered
		// by another screen survives this fragment's destruction.
		if (activity.session != null && activity.session.getTranslationView() == translator) {
			activity.session.setTranslationView(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Items are matched by resource entry name rather than id constants. The position is
		// unboxed from helpPosition, which onPrepareOptionsMenu fills before making this item
		// visible.
		if ("tipp".equals(getResources().getResourceEntryName(item.getItemId()))) {
			tippPending = true;
			activity.session.sendPopup(((Integer)helpPosition.first).intValue(), ((Integer)helpPosition.second).intValue());
			activity.supportInvalidateOptionsMenu();
			return true;
		}
		if ("preview".equals(getResources().getResourceEntryName(item.getItemId()))) {
			activity.startActivity(new Intent(activity, SettingsHideBlocksPreviewActivity.class)
				.putExtra("a", PreviewMode.PREVIEW)
				.putExtra("t", item.getTitle())
				.putExtra("h", previewHtml));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		// Nothing changes until the preview HTML exists and the menu has items; helpPosition also
		// stays unset until then.
		if (previewHtml == null || menu.size() == 0) {
			return;
		}
		final MenuItem tipp = menu.findItem(getResources().getIdentifier("tipp", "id", activity.getPackageName()));
		if (helpPosition == null) {
			final Dictionary dict = activity.session.getMainDictionary();
			Integer firstBodyIndex = null;
			// selectWord changes the dictionary's current list, and after the break it stays on
			// the first expandable, non-empty list, which the word loop below then reads.
			for (int i = 0, n = dict.getWordListCount(); i < n; i++) {
				dict.selectWord(i);
				if (DictionaryProfile.getInstance().isExpandable(dict) && dict.getNumberOfWords() > 0) {
					firstBodyIndex = i;
					break;
				}
			}
			if (firstBodyIndex == null) {
				helpPosition = new Pair(null, null);
			} else {
				// With a locale string of "de" the loop looks for the title "help_de"; titles are
				// lowercased with the English locale so the comparison does not depend on the
				// device locale.
				final String seeking = "help_" + activity.getString(R.string.locale);
				Integer fallbackHelpIndex = null;
				for (int i = 0, n = dict.getNumberOfWords(); i < n; i++) {
					final String title = dict.getWordText(i);
					if (TextUtils.isEmpty(title)) {
						continue;
					}
					final String lowercase = title.toLowerCase(Locale.ENGLISH);
					if (lowercase.equals(seeking)) {
						helpPosition = new Pair(firstBodyIndex, i);
						break;
					}
					// There is no break here, so the last "help_en" seen before any localized
					// match is kept as the fallback.
					if (lowercase.equals("help_en")) {
						fallbackHelpIndex = i;
					}
				}
				if (helpPosition == null) {
					// With neither a localized nor an English help entry, word 0 of the list is
					// used.
					helpPosition = new Pair(firstBodyIndex, fallbackHelpIndex == null ? 0 : fallbackHelpIndex.intValue());
				}
			}
		}
		// Help is shown only when a list was found, and enabled only when no request is pending
		// and no popup is on screen.
		tipp.setVisible(helpPosition.first != null).setEnabled(!tippPending && (popupView == null || popupView.getVisibility() == View.GONE));
		// Preview appears only without an inline popup, the same case in which help opens in its
		// own activity.
		menu.findItem(getResources().getIdentifier("preview", "id", activity.getPackageName())).setVisible(popupView == null).setEnabled(!tippPending);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setup runs once per fragment instance even though onResume repeats.
		if (!initialized) {
			if ((popupView = activity.findViewById(R.id.popup)) != null) {
				popupView.setOnClickListener(new HideBlocksClickListener(this));
			}
			activity.session.setTranslationView(translator = new HideBlocksTranslationCallback(this, activity, activity.session, webView));
			translator.setCallback(new HideBlocksScriptInjector(this));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new HideBlocksControlBridge(this), "hbs");
			translator.setupWebView();
			// Builds a word item from the dictionary given by the first entry of the engine's
			// dictionary list, sets its flags, then hands it to the session.
			final WordItem wordItem = activity.session.getCurrentDictionary().selectWord(((Integer)activity.session.getEngine().getDictionaryList().get(0)).intValue()).makeWordItem(null, 0, false, false);
			wordItem.setMarked();
			wordItem.partial = true;
			wordItem.setConsumed();
			activity.session.prepareWordItem(wordItem);
			initialized = true;
		}
		// Registered again on every resume so the session's translation view is this translator
		// whenever the pane is active.
		activity.session.setTranslationView(translator);
	}
}
