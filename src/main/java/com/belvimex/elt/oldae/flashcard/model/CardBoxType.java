/*
 * Kinds of card box; CardBox saves the ordinal in JSON, so reordering these constants changes how
 * saved boxes load.
 */
package com.belvimex.elt.oldae.flashcard.model;

public enum CardBoxType
{
	MANY_CARDS_FOR_ARTICLE,
	ONE_CARD_FOR_ARTICLE;

	public static CardBoxType fromOrdinal(int pOrdinal)
	{
		for (CardBoxType cardBoxType : CardBoxType.values())
		{
			if (cardBoxType.ordinal() == pOrdinal)
			{
				return cardBoxType;
			}
		}
		throw new IllegalArgumentException("Undefined ordinal:" + pOrdinal + " for enum " + CardBoxType.class.getCanonicalName());
	}
}
