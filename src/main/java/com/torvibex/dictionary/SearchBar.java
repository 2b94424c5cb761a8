/*
 * Base for a find-in-page bar over a WebView. It wires the input, counter and prev, next and close
 * buttons to small listener classes, and switches between a collapsed search button and the
 * expanded bar. Subclasses implement search and moveToMatch and keep searching, matchIndex and
 * matchCount current. They then call updateState to refresh the counter, hint and navigation
 * buttons. Collapsing the bar clears the WebView's matches and resets that state.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.widget.SimpleEditText;

import java.lang.reflect.Method;

abstract class SearchBar {

    final ActionBarActivity activity;
    private final VisibilityListener listener;
    final View container;
    final WebView webView;
    final HintProvider hintProvider;
    final boolean embedded;

    final ImageView searchButton;
    /**
     * Either the container itself, when its id is searchc, or the searchc view found inside it.
     */
    final View searchBar;
    final SimpleEditText input;
    /**
     * Looked up in the container, not in the bar.
     */
    final TextView counter;
    final View prevButton;
    final View nextButton;
    final View closeButton;

    /**
     * True once a search has run since the bar was last collapsed. While it is false, moveToMatch
     * starts a fresh search instead of stepping.
     */
    boolean searching;
    /**
     * One-based position of the current match, or 0 when there are none; displayed as
     * matchIndex/matchCount.
     */
    int matchIndex;
    int matchCount;
    /**
     * View that had focus when the bar opened; focus returns to it when the bar collapses.
     */
    private View focusBeforeSearch;

    /**
     * Set the first time the bar opens, so the reflective setFindIsUp call runs at most once per
     * instance.
     */
    boolean findIsUp;

    // Hides both the search button and the bar, or brings back the button when both were hidden.
    static void setHidden(SearchBar bar, boolean hidden) {
        if (hidden) {
            bar.searchButton.setVisibility(View.GONE);
            bar.searchBar.setVisibility(View.GONE);
        } else if (bar.searchButton.getVisibility() == View.GONE && bar.searchBar.getVisibility() == View.GONE) {
            bar.searchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops trailing characters from the provider's hint until its measured width fits the input's
     * width minus padding. Example: with 100 px available and a hint measuring 120 px, characters
     * are removed one at a time until it measures 100 px or less, or is empty.
     */
    final void updateHint() {
        String hint = hintProvider.getHint(activity);
        // Before layout the width is 0, so this value is zero or negative and the loop trims the
        // hint to an empty string.
        int availWidth = input.getWidth() - input.getPaddingLeft() - input.getPaddingRight();

        while (
            Math.ceil(input.getPaint().measureText(hint)) > availWidth &&
                hint.length() > 0
            ) {

            hint = hint.substring(0, hint.length() - 1);
        }

        input.setHint(hint);
    }


    abstract void search();

    abstract void onVisibilityChanged(boolean visible);

    abstract void moveToMatch(boolean forward);

    final boolean isShowing() {
        return searchBar.getVisibility() == View.VISIBLE;
    }

    final void updateState() {
        // The counter shows only during a search with non-empty input. Prev and next are disabled
        // whenever the input is empty.
        if (searching && input.getText().length() > 0) {
            counter.setText(matchIndex + "/" + matchCount);
            counter.setVisibility(View.VISIBLE);
        } else {
            counter.setVisibility(View.GONE);
        }

        updateHint();
        setNavigationEnabled(input.getText().length() > 0);
    }

    /**
     * Locking only makes the five controls non-clickable; visibility and enabled state are
     * unchanged.
     */
    public final void setControlsLocked(boolean locked) {
        searchButton.setClickable(!locked);
        input.setClickable(!locked);
        prevButton.setClickable(!locked);
        nextButton.setClickable(!locked);
        closeButton.setClickable(!locked);
    }

    public final void hideIfVisible() {
        isShowing();
    }

    public void setSearchVisible(boolean visible) {
        // Does nothing when the container is detached, when setHidden has hidden both views, or
        // when the requested state already holds. That state is judged by the bar when showing and
        // by the button when hiding.
        if (
            container.getParent() == null ||
                searchBar.getVisibility() == View.GONE &&
                    searchButton.getVisibility() == View.GONE ||
                visible && searchBar.getVisibility() == View.VISIBLE ||
                !visible && searchButton.getVisibility() == View.VISIBLE
            ) {

            return;
        }

        searchButton.setVisibility(visible?View.GONE:View.VISIBLE);
        searchBar.setVisibility(visible?View.VISIBLE:View.GONE);
        // A supplied listener is called instead of the subclass's onVisibilityChanged, not in
        // addition to it.
        if (listener != null) {
            listener.onVisibilityChanged(visible);
        } else {
            onVisibilityChanged(visible);
        }

        if (visible) {
            // setFindIsUp is not public API; invoke it once via reflection
            if (!findIsUp) {
                findIsUp = true;

                try {
                    Method setFindIsUp = WebView.class.getDeclaredMethod("setFindIsUp", boolean.class);
                    setFindIsUp.setAccessible(true);
                    // Any failure is swallowed and the flag stays set, so the call is not retried.
                    setFindIsUp.invoke(webView, true);
                } catch (Throwable e) {
                }
            }

            updateState();

            // Moving the cursor to the end and then selecting all the text lets new typing replace
            // the previous query.
            input.setSelection(input.getText().length());
            input.setSelection(0, input.getText().length());

            // Read before showKeyboard moves focus to the input, so the earlier focused view can
            // be restored on close.
            focusBeforeSearch = activity.getCurrentFocus();
            AppHelper.showKeyboard(input);
        } else {
            webView.clearMatches();

            AppHelper.hideKeyboard(input);
            if (focusBeforeSearch != null) {
                focusBeforeSearch.requestFocus();
            }

            // Resetting searching makes the next prev or next press run a fresh search instead of
            // stepping through stale results.
            matchCount = 0;
            matchIndex = 0;
            searching = false;
        }
    }

    final void setNavigationEnabled(boolean enabled) {
        prevButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }

    private SearchBar(ActionBarActivity activity, ImageView searchButton, ViewGroup container, WebView webView, VisibilityListener listener, HintProvider hintProvider, boolean embedded) {
        this.activity = activity;
        this.container = container;
        this.webView = webView;
        this.listener = listener;
        this.hintProvider = hintProvider;
        this.embedded = embedded;

        this.searchButton = searchButton;
        this.searchButton.setOnClickListener(new SearchClickListener2(this));
        this.searchBar = container.getId() != R.id.searchc?this.container.findViewById(R.id.searchc):container;

        input = (SimpleEditText) this.searchBar.findViewById(R.id.input);
        input.addTextChangedListener(new SearchTextWatcher(this));
        input.setOnEditorActionListener(new SearchSubmitListener(this));
        input.setListener(new HintUpdateListener(this));

        counter = (TextView) this.container.findViewById(R.id.counter);

        prevButton = this.searchBar.findViewById(R.id.prev);
        prevButton.setOnClickListener(new PrevClickListener(this));

        nextButton = this.searchBar.findViewById(R.id.next);
        nextButton.setOnClickListener(new NextClickListener(this));

        closeButton = this.searchBar.findViewById(R.id.close);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Constructor used by subclasses; the byte argument only selects this overload and is not
     * read.
     */
    SearchBar(ActionBarActivity activity, ImageView searchButton, ViewGroup container, WebView webView, VisibilityListener listener, HintProvider hintProvider, boolean embedded, byte unused) {
        this(activity, searchButton, container, webView, listener, hintProvider, embedded);
    }
}
