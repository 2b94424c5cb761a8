/*
 * Holds one word-list entry as a Serializable object: headword, text fields, match data, ordering
 * values and display flags. After freeze(), each setter that calls checkNotFrozen throws. The
 * frozen flag is transient and copy() does not carry it, so a deserialized item or a copy can be
 * edited again. equals compares the match index or match type, chosen by search type, along with
 * variant, payload, pronunciation and definition. hashCode uses only variant and the payload's
 * string form.
 */
package com.evrivo.core;

import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedList;

public class WordItem implements Serializable {

	/**
	 * primary starts true when no product is set, or when the product maps to
	 * DictionaryType.DICTIONARY, and false for any other type.
	 */
	public WordItem() {
		boolean dictionaryType = false;
		if (LaunchApplication.getProduct() != null) {
			DictionaryType type = DictionaryType.fromSource(LaunchApplication.getProduct());
			if (DictionaryType.DICTIONARY == type) {
				dictionaryType = true;
			}
		} else {
			dictionaryType = true;
		}
		primary = dictionaryType;
	}

	/**
	 * Shallow copy of every field except frozen. The items list, subWords set, rawData array,
	 * extras and group are shared with the original, not duplicated.
	 */
	private WordItem(WordItem clone) {
		rank = clone.rank;
		headword = clone.headword;
		selected = clone.selected;
		order = clone.order;
		sourceId = clone.sourceId;
		listType = clone.listType;
		matchType = clone.matchType;
		visible = clone.visible;
		query = clone.query;
		payload = clone.payload;
		items = clone.items;
		notes = clone.notes;
		searchType = clone.searchType;
		matchIndex = clone.matchIndex;
		bookmarked = clone.bookmarked;
		loaded = clone.loaded;
		primary = clone.primary;
		variant = clone.variant;
		matchIndex = clone.matchIndex;
		consumed = clone.consumed;
		expanded = clone.expanded;
		marked = clone.marked;
		transcription = clone.transcription;
		pronunciation = clone.pronunciation;
		definition = clone.definition;
		alias = clone.alias;
		subWords = clone.subWords;
		tag = clone.tag;
		starred = clone.starred;
		fromCache = clone.fromCache;
		offline = clone.offline;
		level = clone.level;
		label = clone.label;
		usesFallback = clone.usesFallback;
		reversed = clone.reversed;
		inverted = clone.inverted;
		partial = clone.partial;
		rawData = clone.rawData;
		comment = clone.comment;
		this.extras = clone.extras;
		sortIndex = clone.sortIndex;
		group = clone.group;
		enabled = clone.enabled;
	}

	/**
	 * Throws IllegalArgumentException once freeze() has run. Setters that skip this call, such as
	 * setSelected, setOrder, setQuery, setItems and setNotes, stay writable on a frozen item.
	 */
	private void checkNotFrozen() {
		if (frozen)
			throw new IllegalArgumentException();
	}

	private static final long serialVersionUID = 1L;

	private DictionaryId payload;
	private String headword;
	private String transcription;
	private String pronunciation;
	private String definition;
	private String alias;
	private int sortIndex;
	private String query = null;
	private int sourceId;
	private JNIEngine$eWordListType searchType;
	private JNIEngine$eWordListType listType;
	private LinkedList items;
	private int matchType;
	private int matchIndex;
	/**
	 * rank and order both read -1 until they are set.
	 */
	private int rank = -1;
	private String notes;
	private String tag;
	private boolean selected;
	private boolean visible = false;
	private boolean loaded;
	private boolean expanded;
	private int variant;
	private WordListEntry group;
	private int order = -1;
	private boolean marked = false;
	private boolean bookmarked;
	private boolean primary;
	private HashSet subWords;
	private boolean reversed;
	/**
	 * Transient, so serialization drops it and a deserialized item starts unfrozen.
	 */
	private transient boolean frozen;
	private String comment;
	private boolean starred;
	private boolean fromCache;
	private boolean offline;
	private int level;
	private String label;

	/**
	 * These public fields can be written directly, which bypasses the frozen check.
	 */
	public boolean usesFallback;

	public byte rawData[];
	public boolean inverted;
	public boolean partial;

	private boolean consumed;
	/**
	 * Each new item gets its own SearchSettings2, but copy() shares the instance with the
	 * original.
	 */
	private SearchSettings2 extras = new SearchSettings2();

	/**
	 * An item counts as extended only when it is a StringWordItem. Because equals checks getClass,
	 * a plain WordItem never equals a StringWordItem.
	 */
	public static boolean isExtended(WordItem item) {
		return item instanceof StringWordItem;
	}

	public static StringWordItem createExtended(String headword) {
		return new StringWordItem(headword);
	}

	public final boolean isSelected() {
		return selected;
	}

	public final WordItem setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}

	public final String getHeadword() {
		return headword;
	}

	public final WordItem setHeadword(String query) {
		checkNotFrozen();
		headword = query;
		return this;
	}

	public final int getVariant() {
		return variant;
	}

	public final void setVariant(int variant) {
		checkNotFrozen();
		this.variant = variant;
	}

	public final DictionaryId getPayload() {
		return payload;
	}

	public final void setPayload(DictionaryId payload) {
		checkNotFrozen();
		this.payload = payload;
	}

	public final int getSourceId() {
		return sourceId;
	}

	public final WordItem setSourceId(int sourceId) {
		checkNotFrozen();
		this.sourceId = sourceId;
		return this;
	}

	public final int getOrder() {
		return order;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final boolean isPrimary() {
		return primary;
	}

	/**
	 * No method sets primary back to true, so only the constructor or copy() can make it true.
	 */
	public final WordItem unmarkPrimary() {
		primary = false;
		return this;
	}

	public final void setListType(JNIEngine$eWordListType listType) {
		checkNotFrozen();
		this.listType = listType;
	}

	public final void setMatchType(int matchType) {
		checkNotFrozen();
		this.matchType = matchType;
	}

	public final int getMatchType() {
		return matchType;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean visible) {
		checkNotFrozen();
		this.visible = visible;
	}

	public final String getQuery() {
		return query;
	}

	public final void setRank(int rank) {
		checkNotFrozen();
		this.rank = rank;
	}

	public final int getRank() {
		return rank;
	}

	public final HashSet getSubWords() {
		return subWords;
	}

	public final void setSubWords(HashSet subWords) {
		this.subWords = subWords;
	}

	public final boolean hasGroup() {
		return group != null;
	}

	public final WordListEntry getGroup() {
		return group;
	}

	public final void setGroup(WordListEntry group) {
		checkNotFrozen();
		this.group = group;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WordItem other = (WordItem) obj;

		// A regular-search item compares by its match index, any other by its match type
		if (this.searchType == JNIEngine$eWordListType.REGULAR_SEARCH) {
			if (other.searchType == JNIEngine$eWordListType.REGULAR_SEARCH) {
				if (this.matchIndex != other.matchIndex)
					return false;
			} else {
				if (this.matchIndex != other.matchType)
					return false;
			}
		} else {
			if (other.searchType == JNIEngine$eWordListType.REGULAR_SEARCH) {
				if (this.matchType != other.matchIndex)
					return false;
			} else {
				if (this.matchType != other.matchType)
					return false;
			}
		}

		if (variant != other.variant) {
			return false;
		}

		if (payload == null) {
			if (other.payload != null)
				return false;
		} else if (!payload.equals(other.payload))
			return false;

		if (headword == null) {
			if (other.headword != null)
				return false;
		} else if (!headword.equals(other.headword)) {
			if (variant != other.variant) {
				return false;
			}
		}

		if (pronunciation == null) {
			if (other.pronunciation != null)
				return false;
		} else if (!pronunciation.equals(other.pronunciation))
			return false;
		if (definition == null) {
			if (other.definition != null)
				return false;
		} else if (!definition.equals(other.definition))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Example: variant 2 with a null payload gives 31 * (31 * 1 + 2) + 0 = 1023. Items that
		// differ only in headword, pronunciation or definition therefore share a hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + variant;
		result = prime * result + (payload != null ? payload.toString().hashCode() : 0);
		return result;
	}

	public final WordItem setQuery(String query) {
		this.query = query;
		return this;
	}

	public final WordItem setItems(LinkedList items) {
		this.items = items;
		return this;
	}

	public final String getNotes() {
		return notes;
	}

	public final WordItem setNotes(String notes) {
		this.notes = notes;
		return this;
	}

	public final JNIEngine$eWordListType getListType() {
		return listType;
	}

	public final boolean isBookmarked() {
		return bookmarked;
	}

	public final void setBookmarked(boolean bookmarked) {
		checkNotFrozen();
		this.bookmarked = bookmarked;
	}

	public final JNIEngine$eWordListType getSearchType() {
		return searchType;
	}

	public final void setSearchType(JNIEngine$eWordListType searchType) {
		checkNotFrozen();
		this.searchType = searchType;
	}

	public final boolean isReversed() {
		return reversed;
	}

	public final void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	public final WordItem copy() {
		return new WordItem(this);
	}

	/**
	 * One-way: no method clears frozen. An editable item comes from copy() or from
	 * deserialization.
	 */
	public final void freeze() {
		this.frozen = true;
	}

	public final boolean isFrozen() {
		return frozen;
	}

	public final int getMatchIndex() {
		return matchIndex;
	}

	public final void setMatchIndex(int matchIndex) {
		checkNotFrozen();
		this.matchIndex = matchIndex;
	}

	public final boolean isMarked() {
		return this.marked;
	}

	/**
	 * Marked, starred, offline and consumed are one-way flags; their setters only set them to
	 * true, and only a new item starts them false.
	 */
	public final void setMarked() {
		this.marked = true;
	}

	public final String getComment() {
		return comment;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * False both for a null list and for an empty one.
	 */
	public final boolean hasItems() {
		return items != null && !items.isEmpty();
	}

	public final LinkedList getItems() {
		return items;
	}

	public final String getTranscription() {
		return transcription;
	}

	public final void setTranscription(String transcription) {
		this.transcription = transcription;
	}

	public final boolean isStarred() {
		return starred;
	}

	public final void setStarred() {
		starred = true;
	}

	public final boolean isFromCache() {
		return fromCache;
	}

	public final void setFromCache(boolean inCache) {
		this.fromCache = inCache;
	}

	public final boolean isOffline() {
		return offline;
	}

	public final void setOffline() {
		offline = true;
	}

	public final int getLevel() {
		return level;
	}

	public final WordItem setLevel(int level) {
		this.level = level;
		return this;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Backed by the loaded field, which copy() carries over.
	 */
	public final boolean hasHideBlocks() {
		return loaded;
	}

	public final void setHasHideBlocks(boolean loaded) {
		this.loaded = loaded;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getPronunciation() {
		return pronunciation;
	}

	public final void setPronunciation(String pronunciation) {
		this.pronunciation = pronunciation;
	}

	public final String getAlias() {
		return alias;
	}

	public final void setAlias(String alias) {
		this.alias = alias;
	}

	public final String getDefinition() {
		return definition;
	}

	public final void setDefinition(String definition) {
		this.definition = definition;
	}

	public final boolean isConsumed() {
		return consumed;
	}

	public final void setConsumed() {
		this.consumed = true;
	}

	public final SearchSettings2 getExtras() {
		return extras;
	}

	public final void setExtras(SearchSettings2 extras) {
		this.extras = extras;
	}

	public final int getSortIndex() {
		return sortIndex;
	}

	/**
	 * A null Integer stores -1. Before any call the index is the int default 0.
	 */
	public final void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex == null ? -1 : sortIndex.intValue();
	}

	private boolean enabled = true;

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enabled starts true, and nothing sets it true again once disabled.
	 */
	public final void disable() {
		enabled = false;
	}

	/**
	 * True when subWords is non-null, even if the set is empty, or when query is neither null nor
	 * "", the cases TextUtils.isEmpty reports as empty.
	 */
	public final boolean hasQueryOrSubWords() {
		return subWords != null || !TextUtils.isEmpty(query);
	}
}
