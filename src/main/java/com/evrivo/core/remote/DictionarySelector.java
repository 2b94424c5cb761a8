/*
 * Static helpers that keep the active word-list choice in SearchSettings and that pick, describe
 * and open catalog products. getAvailableDictionaries narrows the catalog to owned or promo
 * products whose full dictionary is in assets or downloaded. openFirstAvailable uses that list to
 * reopen the saved product or fall back to the first one. openDictionary turns a product into a
 * license type and path through buildDictionaryInfo, then switches LaunchApplication to it and
 * saves the choice.
 */
package com.evrivo.core.remote;

import android.content.Context;

import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.DictType;
import com.belvimex.elt.oldae.DictionaryDownloadManager;
import com.belvimex.elt.oldae.DownloadState;
import com.belvimex.elt.oldae.Product;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.SearchSettings;

import java.util.Iterator;
import java.util.List;

/**
 * Gets, opens, and selects dictionaries.
 */
public final class DictionarySelector {

    /**
     * Gets the selected dictionary.
     */
    public static int getSelectedId(DictionaryManager d) {
        int selectedId = SearchSettings.getActiveListIndex();
        List dictionaryList = d.getDictionaryList();
        // If the saved index is not in the manager's list, the first entry becomes the selection
        // and is written back without saving; an empty list makes get(0) throw.
        if (!dictionaryList.contains(selectedId)) {
            selectedId = (Integer) dictionaryList.get(0);
            SearchSettings.setActiveListIndex(selectedId);
        }
        return selectedId;
    }

    /**
     * Selects a dictionary.
     * @param dictionaryId the dictionary ID
     */
    static public void selectDictionary(Context context, DictionaryManager d, int dictionaryId) {
        // Ids that are not in the list are ignored; only a valid id is stored and persisted.
        if (d.getDictionaryList().contains(dictionaryId)) {
            SearchSettings.setActiveListIndex(dictionaryId);
            SearchSettings.save(context);
        }
    }

    static DictionaryInfo buildDictionaryInfo(Product product) {
        boolean productOwned = product.isOwned();
        boolean productPromo = product.isPromo();
        // Owned wins over promo, and a product that is neither is treated as a demo using the demo
        // file type; for example, owned false and promo true gives PROMO with DictType.DICT.
        boolean productAsDemo = !productOwned && !productPromo;
        DictType dictType = productAsDemo ? DictType.DEMO_DICT : DictType.DICT;
        DictionaryDownloadManager manager = DictionaryDownloadManager.getInstance();
        manager.getDownloadStatus(product, dictType);

        DictionaryInfo info = new DictionaryInfo();;
        if (productOwned) {
            info.mode = LicenseType.FULL;
        } else if (productPromo) {
            info.mode = LicenseType.PROMO;
        } else {
            info.mode = LicenseType.DEMO;
        }
        // The path is the label of the download source for the same file type chosen above.
        info.path = manager.getDownloadSource(product, dictType).label;

        return info;
    }
    
    public static void openDictionary(Product p, boolean canUpdateFromWeb) {
        DictionaryInfo info = buildDictionaryInfo(p);        
        LaunchApplication.getInstance().switchProductAndSave(p, info.mode, info.path, canUpdateFromWeb);
    }

    public static List getAvailableDictionaries() {
        if (LaunchApplication.isOdApi()) {
            DictionaryDownloadManager.clearStatusCache();
        }

        List products = Catalog.getInstance().getSortedAvailableProducts();

        // Walks backwards so that remove(i) does not shift entries not yet visited. It drops nulls
        // and products that are neither owned nor promo. It also drops owned or promo products
        // whose full dictionary state is neither ASSETS nor DOWNLOADED. The removals act on the
        // list the catalog returned.
        for (int i = products.size() - 1; i >= 0; i--) {
            Product product = (Product) products.get(i);
            if (product != null) {
                if (product.isOwned() || product.isPromo()) {
                    DownloadState state = DictionaryDownloadManager.getInstance().getDownloadStatus(
                            product, DictType.DICT);
                    if (state != DownloadState.ASSETS && state != DownloadState.DOWNLOADED) {
                        products.remove(i);
                    }
                    continue;
                }
            }
            products.remove(i);
        }

        return products;
    }

    public static boolean openFirstAvailable(boolean canUpdateFromWeb) {
        LaunchApplication.enableOdApi();
        SearchSettings.enableOdapi();

        // API mode is switched on in both LaunchApplication and SearchSettings before the list is
        // built.
        List products = getAvailableDictionaries();
        if (products.size() > 0) {
            
            // The saved product is reloaded from preferences and kept if the available list holds
            // an equal product; otherwise the first available one is opened. When nothing is
            // available, nothing is opened and false is returned.
            LaunchApplication.reloadFromPrefs();
            Product product = LaunchApplication.getProduct();
            boolean isAvaliable = false;

            if (product != null) {
                Iterator productIt = products.iterator();
                while (productIt.hasNext()) {
                    Product availablePr = (Product) productIt.next();
                    if (product.equals(availablePr)) {
                        isAvaliable = true;
                        break;
                    }
                }
            }

            if (!isAvaliable) {
                product = (Product) products.get(0);
            }
            
            openDictionary(product, canUpdateFromWeb);
            
            return true;
        }
        
        return false;
    }
}
