/*
 * Holds the flash cards built from one dictionary article, together with the article reference, a
 * box type and an enabled flag. Boxes are created from a WordItem through createOneCard or
 * createManyCards, or rebuilt from JSON written by toJson. Box-wide operations fan out to every
 * card: enabling, toggling, syncing activation, merging and pruning inactive cards. Equality rests
 * on the parent article and the type, while the hash uses the parent article alone.
 */
package com.belvimex.elt.oldae.flashcard.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.flashcard.NullSafe;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.translation.token.TableToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Закладка с карточками
 */
public class CardBox implements Serializable
{
	/**
	 * New boxes take this from a counter kept in shared preferences; restored boxes read it back
	 * from JSON.
	 */
	private final long localId;
	private CardBoxType type;
	private ArticleRef parentArticle;
	private String name; // property => mParentArticle.mHeadword
	private boolean enabled; // property => mCards.mEnable
	private List<FlashCard> cards;


	//
	// Intialization
	//

	private CardBox(CardBoxType pType, String pName, ArticleRef pParentArticle, List pCards)
	{
		// Reads and then bumps a persistent counter: with no stored value the first box gets 42
		// and 43 is saved. commit writes synchronously, so each new box costs a disk write.
		final Context context = LaunchApplication.getInstance().getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences("flashcard_preferences", Context.MODE_PRIVATE);
		long id = prefs.getLong("unique_id", 42);
		prefs.edit().putLong("unique_id", id + 1).commit();
		localId = id;

		type = pType;
		name = pName;
		parentArticle = pParentArticle;
		cards = pCards;
		enabled = true;
	}

	/**
	 * @throws org.json.JSONException
	 */
	public CardBox(JSONObject pJsonObject) throws JSONException
	{
		localId = pJsonObject.getLong("mLocalId");
		// The type is stored as an ordinal and mapped back through fromOrdinal, which throws on an
		// unknown value.
		type = CardBoxType.fromOrdinal(pJsonObject.getInt("mType"));
		JSONObject jsonObject = pJsonObject.getJSONObject("mParentArticle");
		parentArticle = new ArticleRef(jsonObject);
		name = pJsonObject.getString("mName");
		enabled = (boolean) pJsonObject.getBoolean("mEnabled");
		final JSONArray jsonArray = pJsonObject.getJSONArray("mCards");
		cards = new ArrayList(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject flashCardJsonObject = jsonArray.getJSONObject(i);
			cards.add(new FlashCard(flashCardJsonObject));
		}
	}

	public static CardBox createOneCard(WordItem pWordItem)
	{
		return create(CardBoxType.ONE_CARD_FOR_ARTICLE, pWordItem, null);
	}

	public static CardBox createManyCards(WordItem pWordItem, List pTokens)
	{
		return create(CardBoxType.MANY_CARDS_FOR_ARTICLE, pWordItem, pTokens);
	}

	private static CardBox create(CardBoxType pType, WordItem pWordItem, List pTokens)
	{
		final ArticleRef parentArticle = ArticleRef.fromWordItem(pWordItem);
		final String name = parentArticle.headword;
		List cards = null;

		// Switch type
		switch (pType)
		{
			case ONE_CARD_FOR_ARTICLE:
			{
				// A single card whose front is an empty marker and whose back is the whole parent
				// article; its sequence number is -1.
				ArticleRef one = new EmptyArticleRef("", "");
				ArticleRef two = parentArticle;
				cards = new ArrayList();
				cards.add(new FlashCard(one, two));
				break;
			}
			case MANY_CARDS_FOR_ARTICLE:
			{
				// One card per table token, numbered by its list index; pTokens must be non-null
				// for this type. The front side uses rows and cols, the back side cellIndex and
				// span.
				cards = new ArrayList();
				for (int i = 0; i < pTokens.size(); i++)
				{
					TableToken token = (TableToken) pTokens.get(i);
					ArticleRef one = ArticleRef.create(pWordItem, token.rows, token.cols);
					ArticleRef two = ArticleRef.create(pWordItem, token.cellIndex, token.span);
					FlashCard card = new FlashCard(one, two, i);
					// При создании карт для всех ячеек все карты сразу выключены.
					card.setActive(false);
					card.setEnabled(false);
					cards.add(card);
				}
				break;
			}
			default:
				throw new IllegalArgumentException("Other types is not implemented");
		}

		return new CardBox(pType, name, parentArticle, cards);
	}

	//
	// Actions
	//

	public final void removeInactiveCards()
	{
		// Removes through the iterator so the list can shrink while it is being walked.
		for (final Iterator<FlashCard> it = cards.iterator(); it.hasNext(); )
		{
			final FlashCard fc = it.next();
			if (!fc.isActive()) it.remove();
		}
	}

	public final void mergeFrom(CardBox source)
	{
		// Duplicates are judged by FlashCard equality, that is by both sides. A matching card
		// keeps this box's copy and its counters; a new one is added as the same object, not a
		// copy.
		for (final FlashCard fc : source.cards)
		{
			if (!cards.contains(fc))
			{
				cards.add(fc);
			}
		}
	}

	public final void setEnabled(final boolean pEnable)
	{
		enabled = pEnable;
		for (final FlashCard card : cards)
		{
			card.setEnabled(enabled);
		}
	}

	public final void resetBackSides()
	{
		// Only single-card boxes qualify; any other type throws before a card is changed.
		if (type != CardBoxType.ONE_CARD_FOR_ARTICLE)
		{
			throw new UnsupportedOperationException("This operation only for card boxes with type : ONE_CARD_FOR_ARTICLE");
		}

		for (final FlashCard card : cards)
		{
			// вторая сторона для всех карт -- родительская статья.
			card.setSides(card.getFrontSide(), parentArticle);
		}
	}

	public final void syncActivation()
	{
		for (final FlashCard card : cards)
		{
			// Never turns a card off: an enabled card becomes active, and an active one stays
			// active.
			final boolean cardActive = card.isActive() || card.isEnabled();
			card.setActive(cardActive);
		}
	}

	public final boolean isAllEnabled()
	{
		// An empty box counts as all enabled.
		for (final FlashCard card : cards)
		{
			if (card.isEnabled() == false) return false;
		}
		return true;
	}

	public final boolean hasActiveCard()
	{
		for (final FlashCard card : cards)
		{
			if (card.isActive()) return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object o)
	{
		// Two boxes match when their parent articles are equal under ArticleRef rules and their
		// types agree; localId, name and cards are not compared.
		if (this == o) return true;
		if (!(o instanceof CardBox)) return false;

		final CardBox cardBox = (CardBox) o;
		if (!NullSafe.equal(parentArticle, cardBox.parentArticle)) return false;
		if (cardBox.type != type) return false;

		return true;
	}

	//
	// Accessors
	//

	public final CardBoxType getType()
	{
		return type;
	}

	public final List<FlashCard> getCards()
	{
		return cards;
	}

	public final boolean refreshEnabled()
	{
		// The flag becomes true when at least one card is enabled, and an empty list gives false.
		// For example, one enabled card and one disabled card give true.
		boolean allEnabled = false;
		for (Iterator it = cards.iterator(); it.hasNext(); )
		{
			if (((FlashCard) it.next()).isEnabled())
			{
				allEnabled = true;
				break;
			}
		}
		enabled = allEnabled;
		return allEnabled;
	}


	//
	// Override
	//

	@Override
	public int hashCode()
	{
		// A null or empty parent gives 0; equal boxes share an equal parent article, so their
		// hashes agree.
		return ArticleRef.isEmpty(parentArticle) ? 0 : parentArticle.hashCode();
	}

	//
	// Accessors
	//

	public final String getName2()
	{
		return this.name;
	}

	// возвращает попроцентную когнитивную зрелость среди всех активных карт
	public final byte getPercentage()
	{
		// Returns the lowest score among active cards, or 0 when the list is empty or no card is
		// active. With active cards at 66 and 100 and an inactive one at 10, the result is 66.
		byte percentage = 0;
		if (cards.isEmpty()) return percentage;

		Integer min = null;
		for (final FlashCard card : cards)
		{
			// get min value of percentage
			if (card.isActive())
			{
				if (min == null) min = card.getPercentage();
				min = Math.min(card.getPercentage(), min);
			}
		}
		percentage = (min == null) ? 0 : min.byteValue();

		return percentage;
	}

	public final void toggleEnabled()
	{
		// Flips the box flag and copies it onto every card, overwriting any per-card setting.
		enabled = !enabled;
		for (final FlashCard fc : cards)
		{
			fc.setEnabled(enabled);
		}
	}

	public final ArticleRef getParentArticle()
	{
		return parentArticle;
	}

	public final long getLocalId()
	{
		return localId;
	}

	// serialize and deserialize

	public final JSONObject toJson() throws JSONException
	{
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("mLocalId", localId);
		// The ordinal and the key names here must match what the JSON constructor reads.
		jsonObject.put("mType", type.ordinal());
		jsonObject.put("mParentArticle", parentArticle.toJson());
		jsonObject.put("mName", name);
		jsonObject.put("mEnabled", enabled);

		JSONArray array = new JSONArray();
		for (FlashCard card : cards)
		{
			array.put(card.toJson());
		}
		jsonObject.put("mCards", array);
		return jsonObject;
	}

	public final String getKey()
	{
		String result = null;
		try
		{
			// Depends only on the parent article's JSON, so boxes of different types for the same
			// article share a key. On a JSONException the stack trace is printed and null is
			// returned.
			result = AppHelper.md5Salted(parentArticle.toJson().toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	//
	// Override
	//

	@Override
	public String toString()
	{
		StringBuilder tSb = new StringBuilder(getClass().getName());
		tSb.append("[").append(hashCode()).append("]");

		tSb.append("{");
		tSb.append(" id : ").append(localId);
		tSb.append(", parentArticle : ").append(parentArticle);
		tSb.append(", name : ").append(name);
		tSb.append(", percentage : ").append(getPercentage());
		// refreshEnabled recomputes and stores the enabled flag, so printing a box can change its
		// state.
		tSb.append(", enabled : ").append(refreshEnabled());
		tSb.append(", cards : ").append(Arrays.toString(cards.toArray()));
		tSb.append("}");

		return tSb.toString();
	}


} // class CardBox
