/*
 * Holds the card boxes for the active product, loads and saves them as JSON through
 * FlashCardStorage, and keeps them in step with the dictionary and the purchase state. getInstance
 * caches one provider per product and rebuilds it, saving the old one first, when the product or
 * its purchase state changes. Construction loads the main file and may reopen the product in its
 * licence mode. If the purchase state or the dictionary key has changed, it merges in the
 * unavailable file, updates or drops boxes, runs the migration and writes the removed boxes to the
 * unavailable file. Edits change only the in-memory set until save runs.
 */
package com.belvimex.elt.oldae.flashcard;

import android.content.Context;
import android.os.Bundle;

import com.belvimex.elt.oldae.DictType;
import com.belvimex.elt.oldae.DictionaryDownloadManager;
import com.belvimex.elt.oldae.DownloadState;
import com.belvimex.elt.oldae.ModeTag;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.flashcard.model.ArticleRef;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.model.CardBoxType;
import com.belvimex.elt.oldae.flashcard.model.FlashCard;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FlashCardProvider
{
    private static FlashCardProvider instance;

    public Bundle state;
    public CardBox selectedCards;

    /**
     * Starts empty and stays empty when no product is given.
     */
    private Set<CardBox> cards;
    private Product product;

    /**
     * Purchase availability at construction time; getInstance compares it with the current state
     * to decide whether to rebuild.
     */
    private boolean bought;

    private FlashCardProvider(Product product)
    {
        cards = Collections.emptySet();

        if (product != null)
        {
            this.product = product;
            cards = loadCards(product, CacheType.AVAILABLE);

            // A missing preference defaults to true, so on a first run the state counts as changed
            // only when the product is not available.
            boolean wasBought = LaunchApplication.getInstance()
                    .getSharedPreferences("flashcard-product-buy-state", Context.MODE_PRIVATE)
                    .getBoolean(product.productId + "-bought", true);
            boolean productStateChanged = wasBought != PurchaseStatus2.isAvailable(product);
            if (productStateChanged)
            {
                LicenseType productMode = product.getLicenseType();
                LicenseType lastLicType = LaunchApplication.getMode();
                // The product is reopened only when its licence type differs from the app's
                // current mode. A DEMO licence picks the demo dictionary, and the download source
                // label is passed when one exists.
                boolean needReopenProduct = !productMode.equals(lastLicType);
                if (needReopenProduct)
                {
                    LicenseType dictLicenseType = product.getLicenseType();
                    DictType dictType = dictLicenseType == LicenseType.DEMO ? DictType.DEMO_DICT : DictType.DICT;
                    ModeTag mode = DictionaryDownloadManager.getInstance().getDownloadSource(product, dictType);
                    LaunchApplication.getInstance().switchProduct(product, dictLicenseType,
                            mode == null ? null : mode.label);
                }
            }

            Dictionary dictionary = currentDictionary();
            // True when every box's article matches the dictionary key; an empty set counts as
            // matching.
            boolean versionChanged = !allCardsMatch(dictionary.key, cards);
            if (productStateChanged || versionChanged)
            {
                // Boxes from the unavailable file join the main set before reconciliation and
                // migration. The unavailable file is then rewritten with only the boxes that the
                // migration removed.
                cards.addAll(loadCards(product, CacheType.UNAVAILABLE));
                reconcileDictionary(dictionary, cards);

                DemoToFullMigration helper = new DemoToFullMigration(cards, dictionary);
                helper.migrate();

                JSONObject json = toJson(helper.getRemovedBoxes());
                FlashCardStorage.writeCards(json, product, CacheType.UNAVAILABLE);
            }

            // The new purchase state is stored with commit, which writes at once, so the next
            // construction compares against it.
            this.bought = PurchaseStatus2.isAvailable(product);

            LaunchApplication.getInstance().getSharedPreferences("flashcard-product-buy-state", Context.MODE_PRIVATE)
                    .edit().putBoolean(product.productId + "-bought", bought).commit();
        }
    }

    /**
     * With no product or no downloaded base files, returns a new provider that has no product and
     * no cards and is not cached.
     */
    public static FlashCardProvider getInstance()
    {
        if (!hasProduct())
        {
            return new FlashCardProvider(null);
        }

        if (!hasBaseFiles())
        {
            return new FlashCardProvider(null);
        }

        Product product = LaunchApplication.getProduct();

        // A cached provider is replaced when the product id differs or its purchase state has
        // flipped, and the old one is saved before the new one is built.
        if (instance == null)
        {
            instance = new FlashCardProvider(product);
        }
        else if (!instance.product.productId.equals(product.productId))
        {
            instance.save();
            instance = new FlashCardProvider(product);
        }
        else
        {
            boolean wasBought = instance.bought;
            boolean bought = PurchaseStatus2.isAvailable(instance.product);
            if (wasBought != bought)
            {
                instance.save();
                instance = new FlashCardProvider(product);
            }
        }
        return instance;
    }

    /**
     * A missing file gives an empty JSON object, so getString throws and an empty set is returned.
     * A failure partway through the array keeps the boxes read so far.
     */
    private static Set<CardBox> loadCards(Product product, int cacheType)
    {
        JSONObject json = FlashCardStorage.readCards(product, cacheType);

        HashSet<CardBox> cards = new HashSet<>();
        try
        {
            // The value is not used afterwards, but a file without a product key throws here and
            // loads no boxes.
            String productIds = json.getString("product");
            JSONArray cardsArray = json.getJSONArray("mCardBoxes");
            cards = new HashSet<>(cardsArray.length());
            for (int i = 0; i < cardsArray.length(); i++)
            {
                cards.add(new CardBox(cardsArray.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return cards;
    }

    /**
     * Builds the layout that loadCards reads: the product id under product and the boxes under
     * mCardBoxes.
     */
    private JSONObject toJson(Set<CardBox> cards)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("product", product.productId);
            JSONArray cardslist = new JSONArray();
            for (CardBox card : cards)
            {
                cardslist.put(card.toJson());
            }
            json.put("mCardBoxes", cardslist);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * For each box whose article carries a different dictionary key, looks up the article's engine
     * value in the dictionary history. A result of -1 removes the box; otherwise the article is
     * rewritten to the current key and position, and a ONE_CARD_FOR_ARTICLE box also loses its
     * back sides. Removal waits until after the loop, because removing from the set while
     * iterating would throw ConcurrentModificationException. Saves only if some box had a
     * different key.
     */
    private void reconcileDictionary(Dictionary dictionary, Set<CardBox> cards)
    {
        boolean dictionaryModified = false;
        List<CardBox> cardsForRemove = new LinkedList<>();
        for (CardBox cardBox : cards)
        {
            ArticleRef article = cardBox.getParentArticle();


            if (!dictionary.key.equals(article.sdcVersion))
            {
                dictionaryModified = true;
                int index = dictionary.checkHistoryElement(article.engine);


                if (index == -1)
                {
                    cardsForRemove.add(cardBox);
                }
                else
                {
                    // The headword and list id are read from the dictionary's current and selected
                    // index, so they depend on the state the dictionary is in after
                    // checkHistoryElement.
                    article.headword = dictionary.getWordText(dictionary.getCurrentIndex());
                    article.listId = dictionary.getSelectedIndex();
                    article.globalArticleId = index;
                    article.sdcVersion = dictionary.key;
                    article.engine = dictionary.getHistoryElement(index);
                    if (cardBox.getType() == CardBoxType.ONE_CARD_FOR_ARTICLE)
                    {
                        cardBox.resetBackSides();
                    }
                }
            }
        }
        if (dictionaryModified)
        {
            cards.removeAll(cardsForRemove);
            save();
        }
    }

    private static boolean allCardsMatch(String key, Set<CardBox> cards)
    {
        for (CardBox cardBox : cards)
        {
            if (!cardBox.getParentArticle().sdcVersion.equals(key))
            {
                return false;
            }
        }
        return true;
    }

    public static boolean hasProduct()
    {
        return LaunchApplication.getProduct() != null;
    }

    /**
     * The licence is FULL when purchased, PROMO for promo products and DEMO otherwise; only DEMO
     * uses the demo dictionary. Returns true when those files are DOWNLOADED or come from ASSETS.
     */
    public static boolean hasBaseFiles()
    {
        if (!hasProduct())
            return false;
        Product product = LaunchApplication.getProduct();
        boolean purchased = PurchaseStatus2.isAvailable(product);
        LicenseType licence = purchased ? LicenseType.FULL : product.isPromo() ? LicenseType.PROMO : LicenseType
                .DEMO;
        DictType type = licence == LicenseType.DEMO ? DictType.DEMO_DICT : DictType.DICT;

        DownloadState state = DictionaryDownloadManager.getInstance().getDownloadStatus(product, type);
        return state.isOneOf(DownloadState.DOWNLOADED, DownloadState.ASSETS);
    }

    public static Dictionary currentDictionary()
    {
        return LaunchApplication.getInstance().ensureManager().getCurrentDictionary();
    }

    /**
     * Linear scan that returns the first box with that local id, or null.
     */
    public final CardBox findCardById(long id)
    {
        for (CardBox card : cards)
        {
            if (card.getLocalId() == id)
            {
                return card;
            }
        }

        return null;
    }

    /**
     * Matches on both box type and parent article equality; the article is built from the word
     * item once, before the scan.
     */
    public final CardBox findCard(WordItem item, CardBoxType type)
    {
        ArticleRef article = ArticleRef.fromWordItem(item);
        for (CardBox card : cards)
        {
            if (card.getType().equals(type) && card.getParentArticle().equals(article))
            {
                return card;
            }
        }
        return null;
    }

    /**
     * Unknown ids are skipped, and a repeated id adds its box only once because the result is a
     * set.
     */
    public final Set<CardBox> cardsByIds(long[] ids)
    {
        HashSet<CardBox> res = new HashSet<>();
        for (long id : ids)
        {
            CardBox card = findCardById(id);
            if (card != null)
            {
                res.add(card);
            }
        }
        return res;
    }

    public final boolean containsCard(CardBox card)
    {
        return cards.contains(card);
    }

    /**
     * Inactive cards are removed from every box before writing; the write itself runs later on the
     * storage executor.
     */
    public final void save()
    {
        for (CardBox card : cards)
        {
            card.removeInactiveCards();
        }
        JSONObject cardsJson = toJson(cards);
        FlashCardStorage.writeCards(cardsJson, product, CacheType.AVAILABLE);
    }

    /**
     * Removes every box with that id, using the iterator so the set can change during the scan.
     */
    public final void removeCardById(long id)
    {
        Iterator<CardBox> iterator = cards.iterator();
        while (iterator.hasNext())
        {
            CardBox card = iterator.next();
            if (card.getLocalId() == id)
            {
                iterator.remove();
            }
        }
    }

    /**
     * Checks each box against every id, so the cost grows with the number of boxes times the
     * number of ids. An empty array removes nothing.
     */
    public final void removeCardsByIds(long[] ids)
    {
        Iterator<CardBox> iterator = cards.iterator();
        while (iterator.hasNext())
        {
            CardBox card = iterator.next();
            long id = card.getLocalId();
            boolean hasId = false;
            for (long i : ids)
            {
                if (i == id)
                {
                    hasId = true;
                    break;
                }
            }
            if (hasId)
            {
                iterator.remove();
            }
        }
    }

    /**
     * Returns false for null, or when the set already holds an equal box.
     */
    public final boolean addCard(CardBox card)
    {
        if (card != null)
        {
            return cards.add(card);
        }
        return false;
    }

    public final boolean hasCard(WordItem item, CardBoxType type)
    {
        ArticleRef article = ArticleRef.fromWordItem(item);
        for (CardBox card : cards)
        {
            if (card.getType().equals(type) && card.getParentArticle().equals(article))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live set, so a caller's changes alter this provider's cards.
     */
    public final Set<CardBox> getCards()
    {
        return cards;
    }

    /**
     * True when at least one box with refresh enabled contains an enabled card; boxes with refresh
     * off are not looked into.
     */
    public final boolean hasPendingCards()
    {
        boolean hasPendingCards = false;
        for (CardBox card : cards)
        {
            if (card.refreshEnabled())
            {
                for (FlashCard flashCard : card.getCards())
                {
                    hasPendingCards |= flashCard.isEnabled();
                }
            }
        }
        return hasPendingCards;
    }

    /**
     * Counts boxes with refresh enabled, not the cards inside them.
     */
    public final int countDueCards()
    {
        int due = 0;
        for (CardBox card : cards)
        {
            if (card.refreshEnabled())
            {
                ++due;
            }
        }
        return due;
    }

    /**
     * Empties the main file through save and writes an empty box list to the unavailable file, so
     * a later reconciliation has nothing to merge back in.
     */
    public final void clearAll()
    {
        state = null;
        cards.clear();
        save();
        FlashCardStorage.writeCards(toJson(new HashSet<CardBox>()), product, CacheType.UNAVAILABLE);
    }
}
