/*
 * Singleton holding the chosen first and second languages used to filter the catalog, and building
 * the labels for the language menus. The language list is filled lazily from purchasable catalog
 * products, with "_all_languages" added in front when there are two or more languages. Both
 * choices are restored from preferences keys "flf" and "flt", and the setters write them back
 * there. Getters call ensureLoaded, so after clearLanguages the next access rebuilds the list and
 * rereads both choices. filterByLanguages narrows a product list to the chosen pair, or builds a
 * fallback list with header entries when nothing matches.
 */
package com.belvimex.elt.oldae;

import android.content.res.Resources;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

final class LanguageSelector
{
    private static LanguageSelector instance;
    /**
     * Distinct language codes in first-seen order; empty means not loaded yet or cleared.
     */
    private LinkedList languages;
    private String firstLanguage;
    private String secondLanguage;

    private LanguageSelector() {
        languages = new LinkedList();
        loadLanguages();
    }

    /**
     * Pairs each code with its display string: R.string.lang_all for the all-languages entry,
     * otherwise the resource id from AppHelper.getLangStringId. The result is sorted with the all
     * entry first, then by label.
     */
    private static ArrayList buildLanguageLabels(Resources resources, LinkedList languages) {
        ArrayList arraylist = new ArrayList(languages.size());
        for (Iterator iterator1 = languages.iterator(); iterator1.hasNext(); )
        {
            String s = (String)iterator1.next();
            arraylist.add(new Pair(s, resources.getString("_all_languages".equals(s) ? R.string.lang_all : AppHelper.getLangStringId(resources, s))));
        }
        Collections.sort(arraylist, new LanguageLabelComparator());
        return arraylist;
    }

    static LanguageSelector getInstance()
    {
        if (instance == null)
            instance = new LanguageSelector();
        return instance;
    }

    private void loadLanguages()
    {
        Iterator iterator = Catalog.getInstance().products.iterator();
        while (iterator.hasNext())
        {
            Product product = (Product)iterator.next();
            // Only purchasable products contribute languages, and each code is added once.
            if (Catalog.isPurchasable(product)) {
                if (!languages.contains(product.languageFrom))
                    languages.add(product.languageFrom);
                if (!languages.contains(product.languageTo))
                    languages.add(product.languageTo);
            }
        }
        // With one language there is nothing to choose, so no all entry is added. Example:
        // products de-en and en-fr give [de, en, fr], then ["_all_languages", de, en, fr].
        if (languages.size() > 1)
            languages.addFirst("_all_languages");
        String first_savings_language, to_savings_language;
        first_savings_language = Catalog.getInstance().preferences.getString("flf", null);
        to_savings_language = Catalog.getInstance().preferences.getString("flt", null);

        // A saved choice is used only if it is still in the list; otherwise the first entry is
        // used, which is "_all_languages" when two or more languages exist. With no purchasable
        // products the list is empty and getFirst throws NoSuchElementException.
        boolean is_first_saved_exists = first_savings_language != null && languages.contains(first_savings_language);
        boolean is_second_saved_exists = to_savings_language != null && languages.contains(to_savings_language);

        if (is_first_saved_exists)
            firstLanguage = first_savings_language;
        else
            firstLanguage = (String)languages.getFirst();
        if (is_second_saved_exists)
            secondLanguage = to_savings_language;
        else
            secondLanguage = (String)languages.getFirst();
    }

    /**
     * Reloads only when the list is empty, such as after clearLanguages.
     */
    private void ensureLoaded() {
        if(languages.isEmpty())
            loadLanguages();
    }

    final ArrayList getFirstLanguageLabels(Resources resources, ArrayList products, FilterType selected_filter) {
        ensureLoaded();
        LinkedList languages_for_products;
        // With the ALL filter and the all-languages choice, labels come from the full catalog
        // list. Otherwise only languages that occur in the given products are offered, without a
        // purchasability check, plus an all entry when two or more appear.
        if(selected_filter == FilterType.ALL && "_all_languages".equals(firstLanguage))
        return  buildLanguageLabels(resources, languages);
        else {
            languages_for_products = new LinkedList();
            ArrayList arraylist1 = products;
            Iterator iterator = arraylist1.iterator();

            while (iterator.hasNext())
            {
                Product product = (Product)iterator.next();
                if (!languages_for_products.contains(product.languageFrom))
                    languages_for_products.add(product.languageFrom);
                if (!languages_for_products.contains(product.languageTo))
                    languages_for_products.add(product.languageTo);
            }

            if (languages_for_products.size() > 1)
                languages_for_products.addFirst("_all_languages");
            return  buildLanguageLabels(resources, languages_for_products);
        }
    }

    final void clearLanguages()
    {
        languages.clear();
    }

    final void setFirstLanguage(String firstLanguage)
    {
        this.firstLanguage = firstLanguage;
        // commit() writes the preference synchronously before returning.
        Catalog.getInstance().preferences.edit().putString("flf", firstLanguage).commit();
    }

    final boolean isLanguageFilterNeeded(ArrayList products)
    {
        ensureLoaded();
       // Needs at least two entries in the list and more than 10 products. For example, 10
       // products give false, and so does a catalog with one language, whose list has size 1.
       return languages.size() > 1 && products.size() > 10;
    }

    final String getFirstLanguage() {
        ensureLoaded();
        return firstLanguage;
    }

    final ArrayList getSecondLanguageLabels(Resources resources, ArrayList products, FilterType mFilterType)
    {
        ensureLoaded();
        // Same rule as getFirstLanguageLabels, but keyed on the second language choice.
        if(mFilterType == FilterType.ALL && "_all_languages".equals(secondLanguage))
        return  buildLanguageLabels(resources, languages);
        else {
            LinkedList languages_for_products = new LinkedList();
            ArrayList arraylist1 = products;
            for (Iterator iterator = arraylist1.iterator(); iterator.hasNext(); ) {
                Product product = (Product) iterator.next();
                if (!languages_for_products.contains(product.languageFrom))
                    languages_for_products.add(product.languageFrom);
                if (!languages_for_products.contains(product.languageTo))
                    languages_for_products.add(product.languageTo);
            }

            if (languages_for_products.size() > 1)
                languages_for_products.addFirst("_all_languages");
            return buildLanguageLabels(resources, languages_for_products);
        }
    }

    final void setSecondLanguage(String toLanguage)
    {
        secondLanguage = toLanguage;
        Catalog.getInstance().preferences.edit().putString("flt", toLanguage).commit();
    }

    final String getSecondLanguage() {
        ensureLoaded();
        return secondLanguage;
    }

    final ArrayList filterByLanguages(ArrayList products)
    {
        ensureLoaded();
        boolean all_for_from = "_all_languages".equals(firstLanguage), all_for_to = "_all_languages".equals(secondLanguage);
        ArrayList temp;
        // When both choices are the all entry nothing is filtered, and the input list itself is
        // returned.
        if((!all_for_from) || !all_for_to) {
            temp = new ArrayList(products.size());
            // Both choices are specific: keep products pairing the two languages in either
            // direction. For example, de and en keep de→en and en→de products.
            if (!all_for_from && !all_for_to) {
                Iterator iterator1 = products.iterator();
                while (iterator1.hasNext()) {
                    Product product = (Product) iterator1.next();
                    if (firstLanguage.equals(product.languageFrom) && secondLanguage.equals(product.languageTo) || firstLanguage.equals(product.languageTo) && secondLanguage.equals(product.languageFrom))
                        temp.add(product);
                }

            } else {
                String filter_language;
                // One side is the all entry: keep products that have the other language on either
                // side.
                if (all_for_from)
                    filter_language = secondLanguage;
                else
                    filter_language = firstLanguage;
                Iterator iterator2 = products.iterator();
                do {
                    if (!iterator2.hasNext())
                        break;
                    Product product = (Product) iterator2.next();
                    if (filter_language.equals(product.languageFrom) || filter_language.equals(product.languageTo))
                        temp.add(product);
                }
                while (true);
            }
            // nothing matched: list the products of each selected language under its own header
            if (temp.isEmpty()){
                // The fallback starts with a "lang_not_found" marker. Each "lang_results" header
                // carries its language in the second or third constructor argument, and a product
                // holding both languages appears under both headers.
                temp.add(new SimpleProduct("lang_not_found", null, null));
                temp.add(new SimpleProduct("lang_results", firstLanguage, null));
                Iterator iterator = products.iterator();
                do {
                    if(!iterator.hasNext())
                        break;
                    Product product = (Product) iterator.next();
                    if(firstLanguage.equals(product.languageFrom) || firstLanguage.equals(product.languageTo))
                        temp.add(product);
                }  while (true);
                if(!secondLanguage.equals(firstLanguage)) {
                    temp.add(new SimpleProduct("lang_results", null, secondLanguage));
                    iterator = products.iterator();
                    do {
                        if (!iterator.hasNext())
                            break;
                        Product product = (Product) iterator.next();
                        if (secondLanguage.equals(product.languageFrom) || secondLanguage.equals(product.languageTo))
                            temp.add(product);
                    }
                    while (true);
                }
            }
            // The result is a new list, so the caller's list is left unchanged.
            products = temp;
        }
        return products;
    }

}
