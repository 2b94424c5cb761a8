package com.belvimex.elt.oldae.flashcard;

import com.belvimex.elt.oldae.flashcard.model.ArticleRef;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.model.CardBoxType;
import com.belvimex.elt.oldae.flashcard.model.FlashCard;
import com.torvibex.dictionary.FlashcardLookup;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.token.TableToken;
import com.evrivo.wrappers.engine.EngineCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Normalization of FlashCards from demo version to full version
 */
public final class DemoToFullMigration
{
	/**
	 * Boxes are removed from this set in place by migrate(); each one dropped is also added to
	 * removedBoxes.
	 */
	private final Set cardBoxes;
	private final Dictionary dictionary;
	private Set removedBoxes;

	public DemoToFullMigration(Set i_cardBoxes, Dictionary i_dictionary)
	{
		this.cardBoxes = i_cardBoxes;
		this.dictionary = i_dictionary;
		// Starts empty and is never cleared, so it collects removals from every migrate() call.
		this.removedBoxes = new HashSet();
	}


	//
	// Operations
	//

	public final void migrate()
	{

		// A box is dropped if its stored ids no longer lead to its headword, if it is a demo
		// article, if its article yields no table cells, or if any step throws.
		final Iterator iterator = cardBoxes.iterator();
		while (iterator.hasNext())
		{
			final CardBox cardBox = (CardBox) iterator.next();
			try
			{
				// select word base
				dictionary.selectWord(cardBox.getParentArticle().listId);
				String baseWord = dictionary.getWordText(cardBox.getParentArticle().globalArticleId);

				// A case-insensitive mismatch means the stored ids point elsewhere in this
				// database; the box is dropped rather than re-pointed.
				if (dictionary.compareStringsIgnoreCase(baseWord, cardBox.getParentArticle().headword) != 0)
				{
					removedBoxes.add(cardBox);
					// Removing through the iterator lets the loop go on over cardBoxes without a
					// ConcurrentModificationException.
					iterator.remove();
				}
				else
				// this word present in current database
				{
					if (cardBox.getType() == CardBoxType.ONE_CARD_FOR_ARTICLE)
					{
						// check if this article is one of the demo articles
						if (FlashcardLookup.lookupFlashcard(cardBox.getParentArticle(), dictionary))
						{
							removedBoxes.add(cardBox);
							iterator.remove();
						}
					}
					else
					// const.MANY_CARDS_FOR_ARTICLE
					{
						// Prepare table for translate.
						// Get table. (For table browsing!)
						final ArticleRef articleRef = cardBox.getParentArticle();
						final TranslationCollector collector = new TranslationCollector(LaunchApplication.getInstance(), this.dictionary);
						dictionary.selectWord(articleRef.listId);
						dictionary.resetWordList();
						final WordItem item = dictionary.getWordItem(articleRef.headword, articleRef.globalArticleId, false);
						item.setSelected(false);
						item.setSubWords(null);
						item.setBookmarked(false);
						item.setOrder(-1);
						collector.addItem(item);

						// Set engine parameters
						this.dictionary.getEngine().setCallback(collector);
						// Ask engine to translate.
						this.dictionary.translateWord(articleRef.globalArticleId);
						// The callback is cleared only on normal return; the catch below drops the
						// box and does not reset it.
						this.dictionary.getEngine().setCallback((EngineCallback)null);

						final List cardsForArticle = collector.getResults();
						if (cardsForArticle.isEmpty())
						{
							removedBoxes.add(cardBox);
							iterator.remove();
						}
						else
						// not empty articles
						{
							// update cards sequence number
							final Iterator cardsIter = cardBox.getCards().iterator();
							while (cardsIter.hasNext())
							{
								FlashCard card = (FlashCard) cardsIter.next();
								// check sequence number
								final int sequenceNumber = card.getSequenceNumber();
								// Sequence numbers index into the non-header cells just collected;
								// a card past the end is deleted while the box is kept.
								if (sequenceNumber >= cardsForArticle.size())
								{
									cardsIter.remove();
									continue;
								}
								// update card sides information
								TableToken token = (TableToken) cardsForArticle.get(sequenceNumber);
								WordItem w = collector.getCurrentItem();
								// Sides are rebuilt the same way CardBox.createManyCards builds
								// them: rows/cols for the front, cellIndex/span for the back.
								ArticleRef newFronSide = ArticleRef.create(w, token.rows, token.cols);
								ArticleRef newBackSide = ArticleRef.create(w, token.cellIndex, token.span);
								card.setSides(newFronSide, newBackSide);
							}
						} // end else -- not empty cards
					} // end else -- const.MANY_CARDS_FOR_ARTICLE
				} // end else -- this word present in current database
			} // end try
			catch (Exception e)
			{
				// Any failure drops just this box, so one bad article does not stop the rest of
				// the migration.
				removedBoxes.add(cardBox);
				iterator.remove();
			}
		} // end while (iterator.hasNext())
	} // method migrate.


	//
	// Accessors
	//

	public final Set getRemovedBoxes()
	{
		// Returns the live set, not a copy.
		return removedBoxes;
	}

} // class DemoToFullMigration.
