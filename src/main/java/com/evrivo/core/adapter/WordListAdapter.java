/*
 * Base list adapter that maps dictionary words to rows. getView inflates the subclass layout once
 * per view and keeps an ItemViewHolder in its tag. It then sizes the text, gets the item for the
 * position, calls the subclass bindView and colours the background by selection. By default the
 * items are all the dictionary's words, built by position; subclasses override getCount and
 * getItem to list other sources. highlightSelection compares the item set through setSelectedItem
 * with the list view's checked row to choose a full, half or no highlight.
 */
package com.evrivo.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.CustomTypefaceSpan;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.SearchType;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class WordListAdapter extends BaseAdapter {
    /**
     * When true, the part of speech goes on a new line under the headword instead of after a
     * space.
     */
    protected boolean multiLineSubtitle = false;
    private boolean textSizeEnabled = true;
    protected SearchType displayMode = SearchType.Undefined;
    public Activity activity;
    private ListView listView;
    protected Dictionary dictionary;
    /**
     * Passed to makeWordItem; true by default.
     */
    private boolean includeHidden;
    /**
     * Item set through setSelectedItem, compared with the list's checked item in
     * highlightSelection.
     */
    private WordItem selectedItem;
    private int selectedColor;
    private int halfSelectedColor;
    private int transparentColor;
    public LayoutInflater inflater;

    public abstract void bindView(int position, ItemViewHolder holder, WordItem item);
    public abstract ItemActionListener getActionListener();
    public abstract int getLayoutId();
    
    public WordListAdapter(Activity activity, ListView listView, Dictionary dictionary) {
        this.activity = activity;
        this.listView = listView;
        this.dictionary = dictionary;
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.includeHidden = true;
        this.selectedColor = activity.getResources().getColor(R.color.list_item_sel_full);
        this.halfSelectedColor = activity.getResources().getColor(R.color.list_item_sel_half);
        this.transparentColor = activity.getResources().getColor(android.R.color.transparent);
    }

    /**
     * Covers the whole headword with the app's italic typeface and an italic style span.
     */
    public static CharSequence applyStyle(CharSequence headword) {
        Spannable text = SpannableStringBuilder.valueOf(headword);
        int len = headword.length();
        LaunchApplication app = LaunchApplication.getInstance();
        List spans = new ArrayList(3);
        spans.add(new CustomTypefaceSpan(AppUtils.getTypeface(app, false, true)));
        spans.add(new StyleSpan(Typeface.ITALIC));
        Iterator i = spans.iterator();
        while (i.hasNext()) {
            text.setSpan(i.next(), 0, len, 33);
        }
        return text;
    }

    public final Spannable formatTitleWithPartOfSpeech(String headword, String pos) {
        SpannableStringBuilder displayWord = new SpannableStringBuilder(headword);
        if (multiLineSubtitle) {
            displayWord.append(System.getProperty("line.separator")).append(pos);
        } else {
            displayWord.append(" ").append(pos);
        }
        // The spans cover only the appended part of speech. Example: headword "run" and pos "v" on
        // one line give "run v", length 5, so the spans run from 4 to 5.
        int posStart = displayWord.length() - pos.length();
        int posEnd = displayWord.length();
        List wordPosSpans = new ArrayList(3);
        wordPosSpans.add(new ForegroundColorSpan(activity.getResources().getColor(R.color.part_of_speech_in_list)));
        wordPosSpans.add(new CustomTypefaceSpan(AppUtils.getTypeface(activity, false, true)));
        wordPosSpans.add(new StyleSpan(Typeface.ITALIC));
        Iterator i = wordPosSpans.iterator();
        while (i.hasNext()) {
            displayWord.setSpan(i.next(), posStart, posEnd, 33);
        }
        return displayWord;
    }

    public final void setDisplayMode(SearchType displayMode) {
        this.displayMode = displayMode;
    }

    public final SearchType getDisplayMode() {
        return displayMode;
    }

    protected final void setIncludeHidden(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

    @Override
    public int getCount() {
        return dictionary.getNumberOfWords();
    }

    @Override
    public Object getItem(int position) {
        return dictionary.makeWordItem(null, position, false, includeHidden);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemViewHolder holder;
        if (view == null) {
            // Inflated without a parent; the holder goes into the tag so recycled views skip the
            // findViewById lookups.
            view = inflater.inflate(getLayoutId(), null);
            view.setTag(holder = new ItemViewHolder(activity, view));
        } else {
            holder = (ItemViewHolder)view.getTag();
        }
        // textSizeEnabled is never changed in this class, so the text size is reapplied on every
        // bind and picks up changes to the setting.
        if (textSizeEnabled) {
            holder.applyTextSize();
        }
        WordItem item = (WordItem)getItem(position);
        // Null items are left unbound, so a recycled view keeps its previous content.
        if (item != null) {
            bindView(position, holder, item);
            highlightSelection(view, item);
        }
        return view;
    }

    public final void highlightSelection(View container, WordItem item) {
        // Nothing changes when the list has no checked row or the checked row has no item, so the
        // background stays as it was.
        if (item != null && listView.getCheckedItemPosition() != AdapterView.INVALID_POSITION) {
            WordItem selected = (WordItem)listView.getItemAtPosition(listView.getCheckedItemPosition());
            if (selected != null) {
                // Two items match when their match type, source id and headword are all equal.
                if (item.getMatchType() == selected.getMatchType()
                 && item.getSourceId() == selected.getSourceId()
                 && item.getHeadword().equals(selected.getHeadword())) {
                    // Our item is at selection
                    if (selectedItem == null) {
                        // With no selected item set, the checked row gets the full colour.
                        container.setBackgroundColor(selectedColor);
                    } else if (selectedItem.getMatchType() != selected.getMatchType()
                            || selectedItem.getSourceId() != selected.getSourceId()
                            || !selectedItem.getHeadword().equals(selected.getHeadword())) {
                        // The checked row differs from the selected item, so it gets the half
                        // colour.
                        container.setBackgroundColor(halfSelectedColor);
                    } else {
                        // Our item is "both" active and at cursor, looking normal
                        container.setBackgroundColor(selectedColor);
                    }
                } else {
                    // Rows other than the checked one are cleared to transparent, which removes
                    // colour left on recycled views.
                    container.setBackgroundColor(transparentColor);
                }
            }
        }
    }

    public final void setSelectedItem(WordItem entry) {
        this.selectedItem = entry;
        // Notifying makes the visible rows redraw with the new highlight.
        notifyDataSetChanged();
    }
}
