/*
 * Turns dictionary word items into list rows for a sectioned list and can insert one extra row for
 * a selected entry. getCount and getItem work as a pair: when a filtered list is present, both
 * read from it; otherwise the count is the fixed number given to the constructor plus one while a
 * selection exists, and getItem maps positions around the selected row before handing off to the
 * superclass. bindView fills a recycled ItemViewHolder from a WordItem: the left icon, the title
 * or the headword with its pronunciation, and a folder marker on selected items. setSelection and
 * clearSelection notify the list so that rows are redrawn.
 */
package com.evrivo.core.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListEntry;

import java.util.ArrayList;

public abstract class FilteredWordListAdapter extends SectionedAdapter {

    /**
     * The entry shown as an extra row; its wordNumber is the row position it occupies.
     */
    private WordListEntry selection;
    private ArrayList filtered;
    private int itemCount;

    public FilteredWordListAdapter(Activity activity, ListView listView, Dictionary dictionary, int sectionIndex,
                                   int cnt, boolean multiLineSubtitle) {
        super(activity, listView, dictionary, sectionIndex);
        this.multiLineSubtitle = multiLineSubtitle;

        // Base row count, used only while no filtered list is present.
        itemCount = cnt;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.list_dict_item;
    }

    @Override
    public final void bindView(int position, ItemViewHolder holder, WordItem item) {
        holder.itemId = item.getOrder();
        holder.folderEntry = item.getPayload();
        holder.state = item.getOrder();

        AppUtils.updateButtonVisibility(item, holder);

        holder.soundProgress.setVisibility(View.GONE);
        holder.bindSound(getActionListener(), item);

        boolean group = item.getGroup() != null;

        // Only group rows keep the left icon visible here; a non-group row with rank -1 gets the
        // logo below but stays hidden.
        holder.iconLeft.setVisibility(group ? View.VISIBLE : View.GONE);
        // Reset because holders are reused; only the picture branch with online search turns
        // bounds adjustment back on.
        holder.iconLeft.setAdjustViewBounds(false);

        if (group || item.getRank() == -1) {
            holder.iconLeft.setImageDrawable(activity.getResources().getDrawable(DictionaryProfile.getInstance().getLogoResource()));
        } else {
            holder.iconLeft.setVisibility(View.VISIBLE);
            holder.iconLeft.setImageDrawable(dictionary.getWordPictureDrawable(item.getRank()));
            if (DictionaryProfile.getInstance().isSearchOnline()) {
                holder.iconLeft.setAdjustViewBounds(true);
                // Caps the picture at 1.1 times the title text size, e.g. 20px text gives
                // floor(22.0) = 22px.
                holder.iconLeft.setMaxHeight((int) Math.floor(holder.textView.getTextSize() * 1.1));
            }
        }

        // Hidden by default so a reused row does not keep an earlier pronunciation line.
        holder.text2View.setVisibility(View.GONE);
        holder.textView.setTextColor(DictionaryProfile.getInstance().getLabelColor());

        // Group rows never get the combined title; they show the headword and, when present, the
        // pronunciation on the second line.
        if (!TextUtils.isEmpty(item.getTranscription()) && !group) {
            holder.textView.setText(formatTitleWithPartOfSpeech(item.getHeadword(), item.getTranscription()));
        } else {
            holder.textView.setText(item.getHeadword());
            if (!TextUtils.isEmpty(item.getPronunciation())) {
                holder.text2View.setText(item.getPronunciation());
                holder.text2View.setVisibility(View.VISIBLE);
            }
        }

        if (item.isSelected()) {
            holder.iconRight.setImageResource(R.drawable.folder);
            holder.iconRight.setVisibility(View.VISIBLE);
        } else {
            holder.iconRight.setVisibility(View.GONE);
        }
    }

    private boolean hasSelection() {
        return selection != null;
    }

    public final void setSelection(WordListEntry selection) {
        this.selection = selection;
        this.notifyDataSetChanged();
    }

    /**
     * -1 means no selection, which never matches a valid row position.
     */
    public final int getSelectionPosition() {
        return selection != null ? selection.wordNumber : -1;
    }

    public final void clearSelection() {
        // Notifies only when a selection was actually removed, which avoids a needless redraw.
        boolean changed = hasSelection();
        selection = null;
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (filtered != null) {
            return filtered.size();
        }
        // For example, 10 items with a selection gives 11 rows.
        return itemCount + (hasSelection() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (filtered != null) {
            return filtered.get(position);
        }

        // Points the dictionary at this adapter's section before any lookup.
        dictionary.selectWord(sectionIndex);
        // the selected entry takes its own row; rows after it shift down by one
        if (hasSelection()) {
            int pos = getSelectionPosition();
            // With a selection at wordNumber 3: row 3 returns the group item, row 5 reads super
            // item 4, and row 2 reads super item 2 unchanged.
            if (position == pos) {
                return dictionary.getWordItemForGroup(position, selection);
            }
            if (position > pos) {
                --position;
            }
        }
        return super.getItem(position);
    }
}
