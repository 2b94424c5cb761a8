/*
 * Points to one dictionary article by headword, list id and global article id, plus an optional
 * version label and engine bytes. Instances are built from a WordItem, from explicit ids, or from
 * JSON, and toJson writes the same keys back. Equality and hashing use only sdcId, headword and
 * the two ids.
 */
package com.belvimex.elt.oldae.flashcard.model;

import android.util.Base64;

import com.evrivo.core.AppUtils;
import com.evrivo.core.WordItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleRef implements Serializable
{
	public String headword;
	public int listId;
	public int globalArticleId;
	public final String sdcId;
	public String sdcVersion;
	public byte[] engine;

	//
	// Initialiation
	//

	ArticleRef(String pSdcId, String pHeadword)
	{
		// Package-level shortcut used by EmptyArticleRef: the ids default to 0, and the version
		// and engine default to null.
		this(pSdcId, pHeadword, 0, 0, null, null);
	}

	private ArticleRef(String pSdcId, String pHeadword, int pListId, int pGlobalArticleId, String pSdcVersion, byte[] pEngine)
	{
		sdcId = pSdcId;
		headword = pHeadword;
		listId = pListId;
		globalArticleId = pGlobalArticleId;
		sdcVersion = pSdcVersion;
		engine = pEngine;
	}

	public ArticleRef(JSONObject pJsonObject) throws JSONException
	{
		sdcId = pJsonObject.getString("mSdcId");
		headword = pJsonObject.getString("mHeadword");
		listId = pJsonObject.getInt("mListId");
		globalArticleId = pJsonObject.getInt("mGlobalArticleId");
		// Optional keys: an absent version or engine becomes null, matching toJson, which omits
		// them when they are null.
		sdcVersion = (pJsonObject.has("mSdcVersion")) ? pJsonObject.getString("mSdcVersion") : null;
		// Engine bytes travel as a Base64 string, with the DEFAULT flags used both when writing
		// and when reading.
		engine = (pJsonObject.has("mEngine")) ? Base64.decode(pJsonObject.getString("mEngine"), Base64.DEFAULT) : null;
	}

	//
	// Accessors
	//

	public static ArticleRef fromWordItem(WordItem pItem)
	{
		// Maps the item's level, match index, variant, label and raw data onto sdcId, listId,
		// globalArticleId, sdcVersion and engine.
		final String headword = pItem.getHeadword();
		final String sdcId = AppUtils.intToString(pItem.getLevel());
		final int listId = pItem.getMatchIndex();
		final int globalArticleId = pItem.getVariant();
		return new ArticleRef(sdcId, headword, listId, globalArticleId, pItem.getLabel(), pItem.rawData);
	}

	/**
	 * Unlike fromWordItem, the ids come from the caller and the version and engine stay null; card
	 * sides are built this way from table token fields.
	 */
	public static ArticleRef create(WordItem pItem, int pListId, int pGlobalArticleId)
	{
		final String headword = pItem.getHeadword();
		final String sdcId = AppUtils.intToString(pItem.getLevel());
		final int listId = pListId;
		final int globalArticleId = pGlobalArticleId;
		return new ArticleRef(sdcId, headword, listId, globalArticleId, null, null);
	}

	public static boolean isEmpty(ArticleRef pRef)
	{
		// True for null or for any EmptyArticleRef, whatever its fields hold.
		return  pRef == null || pRef instanceof EmptyArticleRef;
	}

	//
	// Operations
	//

	public final JSONObject toJson() throws JSONException
	{
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("mSdcId", sdcId);
		jsonObject.put("mHeadword", headword);
		jsonObject.put("mListId", listId);
		jsonObject.put("mGlobalArticleId", globalArticleId);
		if (sdcVersion != null) jsonObject.put("mSdcVersion", sdcVersion);
		if (engine != null) jsonObject.put("mEngine", Base64.encodeToString(engine, Base64.DEFAULT));
		return jsonObject;
	}


	//
	// Override
	//

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof ArticleRef)) return false;

		final ArticleRef articleRef = (ArticleRef) o;

		// sdcVersion and engine are ignored, so refs that differ only there are equal; sdcId and
		// headword must be non-null for these calls.
		if (globalArticleId != articleRef.globalArticleId) return false;
		if (listId != articleRef.listId) return false;
		if (!sdcId.equals(articleRef.sdcId)) return false;
		if (!headword.equals(articleRef.headword)) return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Combines the same four fields as equals, using the usual 31 multiplier, so equal refs
		// always get equal hashes.
		int result = sdcId.hashCode();
		result = 31 * result + headword.hashCode();
		result = 31 * result + listId;
		result = 31 * result + globalArticleId;
		return result;
	}

	@Override
	public String toString()
	{
		StringBuilder tSb = new StringBuilder(getClass().getName());
		tSb.append("[").append(hashCode()).append("]");

		tSb.append("{");
		tSb.append(" mHeadword : ").append(headword);
		tSb.append(", mSdcId : ").append(sdcId);
		tSb.append(", mListId : ").append(listId);
		tSb.append(", mGlobalArticleId : ").append(globalArticleId);
		tSb.append("}");

		return tSb.toString();
	}
}
