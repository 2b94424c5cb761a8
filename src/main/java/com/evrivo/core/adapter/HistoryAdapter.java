/*
 * Backs a list with a cursor of history rows, turning each row into a WordItem on demand. The
 * constructor registers a CursorObserver and a ContentChangeObserver on the cursor: content
 * changes call refresh, which requeries, and data-set changes tell the list to redraw. close
 * unregisters both observers and closes the cursor. toWordItem resolves a stored entry against the
 * dictionary, and bindView draws words with optional notes, part of speech, language marker and
 * picture, or folders with a folder icon.
 */
package com.evrivo.core.adapter;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryType;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.dialog.EntryKind;
import com.evrivo.core.dialog.EntryMapper;
import com.evrivo.core.dialog.ListEntry;
import com.evrivo.core.dialog.WordEntry;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends WordListAdapter {
    /**
     * Owned by this adapter: close closes it, and a closed cursor makes the adapter report no
     * rows.
     */
    protected final Cursor cursor;
    /**
     * True only for dictionary-type apps that are not pronunciation-first and whose dictionary has
     * a paired list; it enables the language marker in bindView.
     */
    private Boolean sourceEnabled;
    private DataSetObserver observer;
    private ContentObserver contentObserver;

    public final void close() {
        if (cursor != null) {
            // Observers are unregistered before the cursor is closed, so no further notifications
            // reach the adapter.
            if (observer != null) {
                cursor.unregisterDataSetObserver(observer);
            }
            if (contentObserver != null) {
                cursor.unregisterContentObserver(contentObserver);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    protected boolean refresh() {
        // False for a missing or closed cursor or a failed requery; subclasses use the result to
        // decide whether to reread.
        return cursor != null && !cursor.isClosed() && cursor.requery();
    }

    public HistoryAdapter(Activity activity, ListView listView, Dictionary dictionary, Cursor cursor, boolean multiline) {
        super(activity, listView, dictionary);
        this.multiLineSubtitle = multiline;
        this.cursor = cursor;
        observer = new CursorObserver(this);
        // The cursor must be non-null here; observers are registered in the constructor so
        // refreshes work from the start.
        this.cursor.registerDataSetObserver(observer);
        contentObserver = new ContentChangeObserver(this, new Handler());
        this.cursor.registerContentObserver(contentObserver);
        boolean sourceExists = DictionaryType.current().isDictionary()
                && !DictionaryProfile.getInstance().isPronunciationFirst()
                && dictionary.hasPairedList();
        sourceEnabled = sourceExists;
    }

    @Override
    public int getCount() {
        return !cursor.isClosed() ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getWordItem(position);
    }

    public WordItem getWordItem(int position) {
        WordItem item = null;
        // Each call moves the shared cursor to the position, so the cursor ends up at the last row
        // drawn.
        if (!cursor.isClosed()) {
            cursor.moveToPosition(position);
            ListEntry entry = EntryMapper.fromCursor(cursor);
            item = toWordItem(entry, dictionary);
        }
        return item;
    }

    /**
     * Folder entries become extended items holding the folder text. Word entries with a dictionary
     * id are resolved by pairing. Otherwise the word list is chosen by the stored language when
     * there is one, else by the stored list id, and a plain item is built. For sorted lists the
     * entry is then looked up, and if it is not found, the other lists of the same type are tried
     * in turn.
     */
    final static WordItem toWordItem(ListEntry entry, Dictionary dictionary) {
        WordItem wordItem;
        if (entry.kind() == EntryKind.FOLDER) {
            wordItem = WordItem.createExtended(entry.getText());
        } else {
            WordEntry wordEntry = (WordEntry) entry;
            if (wordEntry.getDictionaryId() != null) {
                wordItem = dictionary.getWordItemFromPair(wordEntry, true);
            } else {
                int desiredListIndex;
                if (wordEntry.getLanguage() != null) {
                    desiredListIndex = dictionary.selectWordByText(wordEntry.getLanguage());
                    // Writes the chosen list id back into the entry, so the later pair lookups use
                    // it.
                    wordEntry.setListId(desiredListIndex);
                } else {
                    desiredListIndex = wordEntry.getListId();
                }
                // Selecting the list changes the dictionary's current list, which
                // getCurrentWordLists and getCurrentWordList read below.
                dictionary.selectWord(desiredListIndex);
                wordItem = new WordItem();
                wordItem.setHeadword(wordEntry.getText());
                wordItem.setMatchIndex(desiredListIndex);
                wordItem.setPayload(dictionary.getCurrentWordLists());
                // Sorted lists can be searched; if the entry is not found, try the other lists of the same type
                if (wordEntry.getText() != null && dictionary.isListSorted(desiredListIndex)) {
                    WordItem pair = dictionary.getWordItemFromPair(wordEntry, false);
                    // A source id of -1 marks a lookup that found no entry.
                    if (pair == null || pair.getSourceId() == -1) {
                        int currentListIndex = desiredListIndex;
                        List listIndizes = dictionary.getWordLists().findListIndexes(dictionary.getCurrentWordList().getType());
                        if (listIndizes.size() > 1) { // Drop current listIndex and loop over the other
                            List tempListIndizes = new ArrayList(listIndizes);
                            // Removes by Integer value, not by index, so the current list id
                            // itself is dropped. Example: lists [2, 5, 7] with current 5 leave [2,
                            // 7], tried in that order.
                            tempListIndizes.remove(Integer.valueOf(currentListIndex));
                            while (!tempListIndizes.isEmpty()) {
                                int current = ((Integer)tempListIndizes.remove(0)).intValue();
                                wordEntry.setListId(current);
                                // The entry is changed in place, so after the loop it carries the
                                // last list id tried and no language.
                                wordEntry.clearLanguage();
                                pair = dictionary.getWordItemFromPair(wordEntry, false);
                                if (pair != null && pair.getSourceId() != -1) {
                                    break;
                                }
                            }
                        }
                    }
                    // If the last lookup returned null, the plain item built above is located and
                    // frozen instead.
                    if (pair == null) {
                        pair = wordItem;
                    }
                    dictionary.locateWordItem(pair);
                    pair.freeze();
                    wordItem = pair;
                }
            }
        }
        return wordItem;
    }





    @Override
    public void bindView(int position, ItemViewHolder holder, WordItem item) {
        if (!WordItem.isExtended(item)) {
            String path = item.getNotes();
            // Notes are shown in the path view only when they are non-empty.
            holder.pathView.setVisibility(TextUtils.isEmpty(path) ? View.GONE : View.VISIBLE);
            if (holder.pathView.getVisibility() == View.VISIBLE) {
                holder.pathView.setText(path);
            }
            // A non-empty transcription is appended to the headword in italic colour through
            // formatTitleWithPartOfSpeech.
            holder.textView.setText(!TextUtils.isEmpty(item.getTranscription())
                    ? formatTitleWithPartOfSpeech(item.getHeadword(), item.getTranscription())
                    : item.getHeadword());
            holder.textView.setVisibility(View.VISIBLE);
            holder.folderNameView.setVisibility(View.GONE);
            holder.text1View.setVisibility(View.GONE);
            // Optional views are reset first, so a recycled row shows no language marker from its
            // previous item.
            holder.iconRight.setVisibility(View.GONE);
            if (sourceEnabled && item.getPayload() != null) {
                // With inflection enabled, the marker is a drawable named flag_history_ plus the
                // first payload code, looked up by name; otherwise the payload code is shown as
                // text.
                if (DictionaryProfile.getInstance().isInflectionEnabled()) {
                    holder.iconRight.setImageResource(
                            activity.getResources().getIdentifier("flag_history_"
                                    + item.getPayload().getFirst().code, "drawable", activity.getPackageName()));
                    holder.iconRight.setVisibility(View.VISIBLE);
                } else {
                    holder.text1View.setText(item.getPayload().getCode());
                    holder.text1View.setVisibility(View.VISIBLE);
                }
            }
            // Bounds adjustment is reset on each bind and turned on only for pictures in
            // online-search mode, where the height is capped at 1.1 times the headword text size;
            // for example, 20 px text gives at most 22 px.
            holder.iconLeft.setAdjustViewBounds(false);
            if (item.getRank() != -1) {
                holder.iconLeft.setVisibility(View.VISIBLE);
                holder.iconLeft.setImageDrawable(dictionary.getWordPictureDrawable(item.getRank()));
                if (DictionaryProfile.getInstance().isSearchOnline()) {
                    holder.iconLeft.setAdjustViewBounds(true);
                    holder.iconLeft.setMaxHeight((int)Math.floor(holder.textView.getTextSize() * 1.1));
                }
            } else {
                holder.iconLeft.setVisibility(View.GONE);
            }
        } else {
            // Folder rows show only the folder name and the gray folder icon.
            holder.folderNameView.setText(item.getHeadword());
            holder.folderNameView.setVisibility(View.VISIBLE);
            holder.iconLeft.setImageResource(R.drawable.icn_gray_folder);
            holder.iconLeft.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            holder.pathView.setVisibility(View.GONE);
            holder.text1View.setVisibility(View.GONE);
            holder.iconRight.setVisibility(View.GONE);
        }
    }

    /**
     * History rows offer no per-item action.
     */
    public final ItemActionListener getActionListener() {
        return null;
    }

    public final int getLayoutId() {
        return R.layout.list_item_history;
    }
}
