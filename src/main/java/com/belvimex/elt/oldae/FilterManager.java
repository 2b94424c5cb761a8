/*
 * Singleton that splits the sorted catalog into filter groups and returns the product list for the
 * selected filter. filterDictionaries rebuilds every group and the list of filters that have at
 * least one product, then chooses the list to show. getAvailableFilters reflects the last call, so
 * it should follow filterDictionaries. The selected filter stays set between calls and falls back
 * to ALL when its group is empty.
 */
package com.belvimex.elt.oldae;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import com.evrivo.core.DictionaryType;

public final class FilterManager
{

    /**
     * Created lazily on the first call.
     */
    static FilterManager getInstance()
    {
        if (instance == null)
            instance = new FilterManager();
        return instance;
    }

    /**
     * Every product goes to either verbTables or nonVerbDictionaries by its dictionary type.
     * Available products go to purchasedDictionaries, and unavailable ones with a discount above 0
     * go to discountedDictionaries, so no product is in both. The new and bestseller groups are
     * filled independently.
     */
    ArrayList filterDictionaries()
    {
        ArrayList res = Catalog.getInstance().getSortedAvailableProducts();
        ArrayList dictionaries = res;
        // The singleton keeps its groups between calls, so they are cleared first; without this a
        // second call would list products twice.
        availableFilters.clear();
        availableFilters.add(FilterType.ALL);
        nonVerbDictionaries.clear();
        verbTables.clear();
        purchasedDictionaries.clear();
        newDictionaries.clear();
        bestSellers.clear();
        discountedDictionaries.clear();
        ArrayList arraylist;
        Iterator iterator;
        arraylist = dictionaries;
        iterator = arraylist.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            Product product2 = (Product)iterator.next();
            if (DictionaryType.fromSource(product2) == DictionaryType.VERBTABELLEN)
                verbTables.add(product2);
            else
                nonVerbDictionaries.add(product2);
            LaunchApplication.getInstance();
            if (PurchaseStatus2.isAvailable(product2))
            {
                purchasedDictionaries.add(product2);
            } else
            {
                LaunchApplication.getInstance();
                if (PurchaseStatus2.getPrices(product2).discountPercent > 0)
                    discountedDictionaries.add(product2);
            }
            if (product2.isNew)
            newDictionaries.add(product2);
            // Bestseller status is checked against the device's default locale.
            if (product2.isBestsellerFor(Locale.getDefault()))
                bestSellers.add(product2);
        } while (true);
        if (!verbTables.isEmpty())
            availableFilters.add(FilterType.VERBTABELLEN);
        if (!purchasedDictionaries.isEmpty())
            availableFilters.add(FilterType.BUYED);
        if (!newDictionaries.isEmpty())
            availableFilters.add(FilterType.NEWED);
        if (!bestSellers.isEmpty())
            availableFilters.add(FilterType.BESTSELLERED);
        if (!discountedDictionaries.isEmpty())
            availableFilters.add(FilterType.DISCOUNTED);
        // A size of 1 means only ALL is present, because the verb, purchased, new, bestseller and
        // discount groups are all empty. The selection resets and the full sorted list is
        // returned.
        if (availableFilters.size() == 1)
        {
            setSelectedFilter(FilterType.ALL);
        } else
        {

            // Each branch returns a copy of its group, so callers cannot change the stored lists.
            if (selectedFilter == FilterType.VERBTABELLEN && !verbTables.isEmpty())
                res = new ArrayList(verbTables);
            else if (selectedFilter == FilterType.BUYED && !purchasedDictionaries.isEmpty())
                res = new ArrayList(purchasedDictionaries);
            else if (selectedFilter == FilterType.NEWED && !newDictionaries.isEmpty())
                res = new ArrayList(newDictionaries);
            else if (selectedFilter == FilterType.BESTSELLERED && !bestSellers.isEmpty())
                res = new ArrayList(bestSellers);
            else if (selectedFilter == FilterType.DISCOUNTED && !discountedDictionaries.isEmpty())
                res = new ArrayList(discountedDictionaries);
            else
            {
                // Reached for ALL or when the selected group is empty; the selection resets to
                // ALL. If verb tables exist they are left out of this view in catalog order. For
                // example, 10 products with 2 verb tables give a list of 8. Otherwise res stays
                // the catalog's own list.
                setSelectedFilter(FilterType.ALL);
                if (!verbTables.isEmpty())
                    res = new ArrayList(nonVerbDictionaries);
            }
        }
        return res;
    }

    void setSelectedFilter(FilterType filtertype)
    {
        if (selectedFilter != filtertype)
            selectedFilter = filtertype;
    }

    /**
     * Returns a copy, so callers may change it freely.
     */
    ArrayList getAvailableFilters()
    {
        return new ArrayList(availableFilters);
    }

    FilterType getSelectedFilter()
    {
        return selectedFilter;
    }

    private static FilterManager instance;
    private FilterType selectedFilter;
    private LinkedList availableFilters;
    private LinkedList nonVerbDictionaries;
    private LinkedList verbTables;
    private LinkedList purchasedDictionaries;
    private LinkedList newDictionaries;
    private LinkedList bestSellers;
    private LinkedList discountedDictionaries;

    private FilterManager()
    {
        selectedFilter = FilterType.ALL;
        availableFilters = new LinkedList();
        nonVerbDictionaries = new LinkedList();
        verbTables = new LinkedList();
        purchasedDictionaries = new LinkedList();
        newDictionaries = new LinkedList();
        bestSellers = new LinkedList();
        discountedDictionaries = new LinkedList();
    }
}
