/*
 * Renders flash card HTML away from the main thread. run walks the given cards, renders their
 * front and back sides through the dictionary engine with renderCards, and posts each result to
 * the loader's Handler as a FrontSideUpdater or BackSideUpdater. The loader's cancelled flag is
 * checked between steps, so a cancel takes effect at the next check and not in the middle of a
 * render. Rendering changes the global search font size and the engine callback for a while and
 * restores both afterwards.
 */
package com.belvimex.elt.oldae.flashcard;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.model.ArticleRef;
import com.belvimex.elt.oldae.flashcard.model.CardBoxType;
import com.belvimex.elt.oldae.flashcard.model.FlashCard;
import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.quiz.HtmlState;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.SearchSettings;
import com.evrivo.core.TranslationSession;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.EngineCallback;

import java.util.ArrayList;
import java.util.List;

final class ContentLoadTask implements Runnable
{

    final FlashCardLoader owner;
    final ArrayList<Card> cards;
    final int mode;
    final int width;

    ContentLoadTask(FlashCardLoader owner, ArrayList<Card> cards, int mode, int width)
    {
        this.owner = owner;
        this.cards = cards;
        this.mode = mode;
        this.width = width;
    }

    /**
     * Puts the given article refs into one translation session, skipping empty refs, and returns
     * the session's text. If any step throws before the text is read, it returns an empty string.
     */
    private String renderCards(ArticleRef... refs)
    {
        List<ArticleRef> filtered = new ArrayList<>();
        for (ArticleRef ref : refs)
        {
            if (!ArticleRef.isEmpty(ref))
            {
                filtered.add(ref);
            }
        }

        // The render width is passed in through the font size setting, and the old value is put
        // back in finally.
        int initialWidth = SearchSettings.getFontSize();
        SearchSettings.setFontSize(width);
        String res = "";
        TranslationSession session = new TranslationSession(LaunchApplication.getInstance(), owner.dictionary);
        try
        {
            for (int i = 0, size = filtered.size(); i < size; i++)
            {
                ArticleRef ref = filtered.get(i);
                owner.dictionary.selectWord(ref.listId);
                owner.dictionary.resetWordList();
                WordItem word = owner.dictionary.getWordItem(ref.headword, ref.globalArticleId, false);
                word.setExpanded(false);
                word.setMarked();
                word.unmarkPrimary();
                word.setOrder(-1);
                word.partial = true;
                session.addItem(word);
                // The first article starts the session unbuffered and each later one is buffered,
                // so readText after the loop gives all refs as one text.
                session.setBuffered(i > 0);
                // The session is the engine callback only while this article is translated, and is
                // then detached so no other translation writes into it.
                owner.dictionary.getEngine().setCallback(session);
                owner.dictionary.translateWord(ref.globalArticleId);
                owner.dictionary.getEngine().setCallback((EngineCallback) null);
            }
            res = session.readText();
        }
        catch (Exception ignored)
        {
            // The finally block still runs before this return, so the font size and callback are
            // restored on failure too.
            return res;
        }
        finally
        {
            owner.dictionary.getEngine().setCallback((EngineCallback) null);
            SearchSettings.setFontSize(initialWidth);
        }
        return res;
    }

    @Override
    public final void run()
    {
        for (Card card : cards)
        {
            if (owner.cancelled)
                break;

            CardBoxType type = card.getDeck().getType();
            HtmlState state = card.getHtmlState();
            FlashCard item = card.getItem();

            // Cards whose item is marked as changed are skipped without rendering.
            if (item.isChanged())
            {
                continue;
            }
            if (owner.cancelled)
                break;

            // The two front-loading states fall through into the back-side case, so a waiting card
            // gets both sides. LOADING_BACK_SIDE_HTML gets only the back, and any other state is
            // skipped by continue.
            switch (state)
            {
                case WAIT_FOR_LOADING_HTML:
                case LOADING_FRONT_SIDE_HTML:
                    // REDUCED mode skips the front side, but the back side is still rendered
                    // below.
                    if (mode != LoadMode.REDUCED)
                    {
                        String html;
                        // For MANY_CARDS_FOR_ARTICLE the front is the front-side article. Other
                        // deck types show a fixed page with the deck name and a localized prompt.
                        if (type == CardBoxType.MANY_CARDS_FOR_ARTICLE)
                        {
                            html = renderCards(item.getFrontSide());
                        }
                        else
                        {
                            html = "<html><body><h2 align=\"center\">" + card.getDeck().getName2() + "</h2><p>"
                                    + LaunchApplication.getInstance().getResources().getString(R.string
                                    .flashcard_quiz_recall_translation) + "</p></body></html>";
                        }
                        owner.handler.post(new FrontSideUpdater(this, card, html));
                    }
                case LOADING_BACK_SIDE_HTML:
                    break;
                default:
                    continue;
            }
            if (owner.cancelled)
                break;

            // The back of a MANY_CARDS_FOR_ARTICLE card repeats the front article and then the
            // back one. Other types render only the back side.
            String html =
                    type == CardBoxType.MANY_CARDS_FOR_ARTICLE ? renderCards(item.getFrontSide(), item.getBackSide())
                            : renderCards(item.getBackSide());
            owner.handler.post(new BackSideUpdater(this, card, html));
        }
    }

}
