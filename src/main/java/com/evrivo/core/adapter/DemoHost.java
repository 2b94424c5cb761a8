/*
 * Adapter that lays search entries one after another, each taking entry.offset rows, then puts the
 * buy rows after them: items added with addItem first, then the demo item if set. With several
 * entries, each block opens with a title row made from the entry's word. Word rows are built from
 * the dictionary on demand in getItem.
 */
package com.evrivo.core.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// the words of search result lists (one list, or several each under its title row), then the demo's buy rows
public abstract class DemoHost extends WordListAdapter {
    private final List entries;
    /**
     * True only for the list constructor; then row 0 of each block is a title and word indices
     * shift down by one.
     */
    private final boolean titled;
    private final DictionaryController controller;
    private final List buyItems = new ArrayList();
    private WordItem demoItem;

    public DemoHost(Activity activity, ListView listView, Dictionary dictionary, SearchEntry entry, DictionaryController controller, boolean multiLineSubtitle) {
        this(activity, listView, dictionary, Collections.singletonList(entry), false, controller, multiLineSubtitle);
    }

    public DemoHost(Activity activity, ListView listView, Dictionary dictionary, List entries, DictionaryController controller, boolean multiLineSubtitle) {
        this(activity, listView, dictionary, entries, true, controller, multiLineSubtitle);
    }

    private DemoHost(Activity activity, ListView listView, Dictionary dictionary, List entries, boolean titled, DictionaryController controller, boolean multiLineSubtitle) {
        super(activity, listView, dictionary);
        this.entries = entries;
        this.titled = titled;
        this.controller = controller;
        this.multiLineSubtitle = multiLineSubtitle;
    }

    public final void addItem(WordItem item) {
        buyItems.add(item);
        notifyDataSetChanged();
    }

    public final void setDemoItem(WordItem item) {
        demoItem = item;
        notifyDataSetChanged();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.list_dict_item;
    }

    @Override
    public int getCount() {
        // Titled entries with offsets 3 and 4, two buy items and a demo item give 3 + 4 + 2 + 1 =
        // 10 rows.
        int count = buyItems.size() + (demoItem != null ? 1 : 0);
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            count += ((SearchEntry) i.next()).offset;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Subtracts each offset until the position falls inside a block: with offsets 3 and 4,
        // titled, position 5 becomes 2, word index 1 of the second entry; position 8 leaves 1 and
        // returns the second buy item.
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            SearchEntry entry = (SearchEntry) i.next();
            if (position < entry.offset) {
                if (titled && position == 0) {
                    return WordItem.createExtended(entry.word);
                }
                // selectWord runs before every build, since rows of different entries can be asked
                // for in any order.
                dictionary.selectWord(entry.length);
                WordItem item = dictionary.makeWordItem(null, titled ? position - 1 : position, false, true);
                if (item != null) {
                    item.setSortIndex(entry.getBadge());
                }
                return item;
            }
            position -= entry.offset;
        }
        return position < buyItems.size() ? buyItems.get(position) : demoItem;
    }

    private boolean isBuyRow(int position) {
        // With 10 rows, two buy items and a demo item, positions 7 to 9 are buy rows.
        return position >= getCount() - buyItems.size() - (demoItem != null ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 for title and word rows, type 1 for buy rows, so a recycled view handed to
        // getView fits its row's layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isBuyRow(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isBuyRow(position)) {
            return super.getView(position, convertView, parent);
        }
        // A recycled buy row gets a fresh listener bound to this row's button and view.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.list_buy_item, null);
        Button buy = (Button) view.findViewById(R.id.buy);
        buy.setOnClickListener(new DemoFooterClickListener(this, buy, view));
        return view;
    }

    @Override
    public final void bindView(int position, ItemViewHolder holder, WordItem item) {
        // Title rows show only the headword, with state -1 and the subtitle and sound controls
        // hidden.
        if (WordItem.isExtended(item)) {
            holder.state = -1;
            holder.textView.setText(item.getHeadword());
            holder.text2View.setVisibility(View.GONE);
            holder.soundButton.setVisibility(View.GONE);
            holder.soundProgress.setVisibility(View.GONE);
        } else {
            holder.itemId = item.getMatchIndex();
            holder.folderEntry = item.getPayload();
            holder.state = item.getOrder();
            AppUtils.updateButtonVisibility(item, holder);
            holder.bindSound(getActionListener(), item);
            DictionaryProfile.getInstance().bindWordView(holder, item, controller, getActionListener(), null, null);
        }
    }
}
