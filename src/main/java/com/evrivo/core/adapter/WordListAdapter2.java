/*
 * Takes a snapshot of every word item of a section into a list at construction and serves rows
 * from it. Once the list exists, getCount returns its size and getItem reads from it; any position
 * outside the list, and every read made while the constructor fills it, falls through to the
 * superclass. bindView fills a reused holder with the picture, the title or the headword with its
 * pronunciation, and a forward-arrow marker on selected items.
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

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class WordListAdapter2 extends SectionedAdapter {

    private ArrayList items;
    private int count;

    public WordListAdapter2(Activity activity, ListView listView, Dictionary dictionary, int sectionIndex, int cnt) {
		super(activity, listView, dictionary, sectionIndex);
        // The count must be set before the loop, because the loop reads it to know how many items
        // to fetch.
        count = cnt;
        // load all items once up front
        if (items == null) {
            LinkedList arr = new LinkedList();
            // While this loop runs the list is still null, so each getItem call reads from the
            // superclass; a count of 0 leaves an empty list.
            for (int i=0; i<count; ++i) {
                arr.add(getItem(i));
            }
            items = new ArrayList(arr);
        }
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
        holder.bindSound(getActionListener(), item);

        // Rank -1 means the item has no picture, so the icon is hidden.
        if (item.getRank() == -1) {
            holder.iconLeft.setVisibility(View.GONE);
        } else {
            holder.iconLeft.setVisibility(View.VISIBLE);
            holder.iconLeft.setImageDrawable(dictionary.getWordPictureDrawable(item.getRank()));
            if (DictionaryProfile.getInstance().isSearchOnline()) {
                holder.iconLeft.setAdjustViewBounds(true);
                // Limits the picture to 1.1 times the text size, e.g. 20px text gives 22px.
                holder.iconLeft.setMaxHeight((int) Math.floor(holder.textView.getTextSize() * 1.1));
            }
        }

        holder.text2View.setVisibility(View.GONE);
        holder.textView.setTextColor(DictionaryProfile.getInstance().getLabelColor());
        holder.text2View.setVisibility(View.GONE);

        // With a transcription, the title combines it with the headword; otherwise the headword
        // stands alone and the pronunciation, if any, goes on the second line.
        if (!TextUtils.isEmpty(item.getTranscription())) {
            holder.textView.setText(formatTitleWithPartOfSpeech(item.getHeadword(), item.getTranscription()));
        } else {
            holder.textView.setText(item.getHeadword());
            if (!TextUtils.isEmpty(item.getPronunciation())) {
                holder.text2View.setText(item.getPronunciation());
                holder.text2View.setVisibility(View.VISIBLE);
            }
        }

        // Selected items show a forward arrow on the right; the icon is hidden otherwise so reused
        // rows stay clean.
        if (item.isSelected()) {
            holder.iconRight.setImageResource(R.drawable.icn_history_fwd_dark);
            holder.iconRight.setVisibility(View.VISIBLE);
        } else {
            holder.iconRight.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the list fall back to the superclass instead of failing on the
        // list.
        return ((items!=null) && (position<items.size())) ? items.get(position) : super.getItem(position);
    }
}
