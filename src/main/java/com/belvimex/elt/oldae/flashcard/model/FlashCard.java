/*
 * One training card: a front and a back article reference, a position in the source table, enabled
 * and active flags, and answer statistics. Cards are built from their sides directly or restored
 * from JSON, and toJson writes everything except active and changed. Equality and hashing depend
 * only on the two sides, so statistics never make two cards distinct.
 */
package com.belvimex.elt.oldae.flashcard.model;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.flashcard.NullSafe;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Страница в карточке
 */
public final class FlashCard implements Serializable
{

	private boolean enabled;       // включен/выключен для тренировки
	private long lastShowTime;     // last show time in tranining
	private ArticleRef frontSide;       // link to source table token
	private ArticleRef backSide;        // link to translation table token
	private int tryCount;          // количество попыток
	private int rightAnsCount;     // количество правильных ответов
	/**
	 * Index of the table token the card was made from, or -1 for cards built without a position,
	 * such as the single card of a box.
	 */
	private int sequenceNumber;    // номер элемента в таблице, в которой формируются FlashCard

	private boolean active;        // Есть ли карточка в тренировке.
	/**
	 * Set only by markChanged and never cleared or serialized, so a restored card starts out
	 * unchanged.
	 */
	private boolean changed;


	//
	// Initialization
	//

	public FlashCard(ArticleRef pFrontSide, ArticleRef pBackSide)
	{
		// The position defaults to -1.
		this(pFrontSide, pBackSide, -1);
	}

	public FlashCard(ArticleRef pFrontSide, ArticleRef pBackSide, int pPosition)
	{
		sequenceNumber = pPosition;
		frontSide = pFrontSide;
		backSide = pBackSide;

		// New cards start enabled and active with zero counters; CardBox switches table cards off
		// right after building them.
		enabled = true;
		active = true;
		lastShowTime = 0;
		rightAnsCount = 0;
		tryCount = 0;
	}

	public FlashCard(JSONObject pJson) throws JSONException
	{
		enabled = pJson.getBoolean("mEnabled");
		// Если в json сохранена карточка, то она активна всегда!
		active = true;
		lastShowTime = pJson.getLong("mLastShowTime");
		frontSide = new ArticleRef(pJson.getJSONObject("mFrontSideArticle"));
		backSide = new ArticleRef(pJson.getJSONObject("mBackSideArticle"));
		tryCount = pJson.getInt("mTryCount");
		rightAnsCount = pJson.getInt("mRightAnsCount");
		// This key name differs from the field name and must match the one toJson writes.
		sequenceNumber = pJson.getInt("mSequenceNumberFlashCardLink");
	}

	//
	// Actions
	//

	public final void setLastShowTime(final long pLastShowTime)
	{
		lastShowTime = pLastShowTime;
	}

	public final void setSides(final ArticleRef pFronSide, final ArticleRef pBackSide)
	{
		frontSide = pFronSide;
		backSide = pBackSide;
	}

	public final void setEnabled(final boolean pEnable)
	{
		enabled = pEnable;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setActive(final boolean pActive)
	{
		active = pActive;
	}

	public final boolean isActive()
	{
		return active;
	}

	public final void markChanged()
	{
		changed = true;
	}

	public final boolean isChanged()
	{
		return changed;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof FlashCard)) return false;

		final FlashCard flashCard = (FlashCard) o;

		// Statistics, flags and the sequence number are ignored; only the two sides decide
		// equality.
		if (!NullSafe.equal(frontSide, flashCard.frontSide)) return false;
		if (!NullSafe.equal(backSide, flashCard.backSide)) return false;

		return true;
	}

	@Override
	public final int hashCode()
	{
		// Null or empty sides contribute 0, and the front hash is then combined with the back hash
		// using 31.
		int result = ArticleRef.isEmpty(frontSide) ? 0 : frontSide.hashCode();
		result = 31 * result + (ArticleRef.isEmpty(backSide) ? 0 : backSide.hashCode());
		return result;
	}

	//
	// Accessors
	//

	public final ArticleRef getFrontSide()
	{
		return frontSide;
	}

	public final ArticleRef getBackSide()
	{
		return backSide;
	}

	public final int getSequenceNumber()
	{
		return sequenceNumber;
	}

	public final void incrementTryCount()
	{
		tryCount++;
	}

	public final void incrementRightAnsCount()
	{
		rightAnsCount++;
	}

	public final int getPercentage()
	{
		// An integer percentage rounded down, and 0 before any attempt: 2 right answers out of 3
		// tries gives 200 / 3 = 66.
		return tryCount == 0 ? 0 : 100 * rightAnsCount / tryCount;
	}

	//
	// Override
	//

	@Override
	public final String toString()
	{
		StringBuilder tSb = new StringBuilder(getClass().getCanonicalName());
		tSb.append("[").append(hashCode()).append("]");

		tSb.append("{");
		tSb.append(", percentage : ").append(getPercentage());
		tSb.append(", enabled : ").append(enabled);
		tSb.append(", tryCount : ").append(tryCount);
		tSb.append(", rightAnsCount : ").append(rightAnsCount);
		tSb.append(", mSequenceNumberFlashCardLink : ").append(sequenceNumber);
		if (!ArticleRef.isEmpty(frontSide)) tSb.append(", FrontSideArticle : ").append(frontSide.toString());
		if (!ArticleRef.isEmpty(backSide)) tSb.append(", BackSideArticle : ").append(backSide.toString());
		tSb.append("}");

		return tSb.toString();
	}

	// serialize & deserialize

	public final JSONObject toJson() throws JSONException
	{
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("mEnabled", enabled);
		// mActive do not save, because for deserialized card always active == true
		jsonObject.put("mLastShowTime", lastShowTime);
		// Both sides must be non-null here, because toJson is called on each of them.
		jsonObject.put("mFrontSideArticle", frontSide.toJson());
		jsonObject.put("mBackSideArticle", backSide.toJson());
		jsonObject.put("mTryCount", tryCount);
		jsonObject.put("mRightAnsCount", rightAnsCount);
		jsonObject.put("mSequenceNumberFlashCardLink", sequenceNumber);
		return jsonObject;
	}

	public final String getKey()
	{
		String result = null;
		try
		{
			// Hashes the front JSON followed by the back JSON; on a JSONException the stack trace
			// is printed and null is returned.
			result = AppHelper.md5Salted(frontSide.toJson().toString() + backSide.toJson().toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return result;
	}
}// class FlashCard
