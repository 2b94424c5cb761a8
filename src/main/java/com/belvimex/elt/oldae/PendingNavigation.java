/*
 * A Runnable that carries out a navigation to a screen with an optional parameter. Navigator runs
 * it at once or stores it on the drawer list for later. run loops, rewriting the target screen
 * whenever its preconditions fail, until a branch acts and breaks. For example, an unavailable
 * product screen falls back to the manage screen or the full catalog. Most branches launch through
 * Navigator.launchFromDrawer or startSection and record the last screen with
 * Navigator.saveLastScreen. Some also set FilterManager's selected filter or leave a
 * PendingAction.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.Html;

import com.belvimex.elt.oldae.flashcard.ui.FCMainActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.IntentLauncher;

final class PendingNavigation implements Runnable {

    final NavigationDrawer controller;
    final Activity activity;
    final InfoType screen;
    final Object extra;

    PendingNavigation(NavigationDrawer controller,
                      Activity activity,
                      InfoType screen,
                      Object extra) {
        this.controller = controller;
        this.activity = activity;
        this.screen = screen;
        this.extra = extra;
    }

    public final void run() {

        // when user does not have any installed catalog entries, we could not allow them to enter
        // in section related to them, instead we send them to Find A Dictionary
        InfoType theScreen = this.screen;
        Object theParam = this.extra;
        // Every branch either breaks or moves to MY_DICTIONARIES_MANAGE or FIND_DICTIONARY_STATE.
        // Those both end the loop, the manage screen after at most one more hop, so the loop ends
        // within three passes when Catalog.hasPurchasable gives a steady answer.
        while (true) {
            if (theScreen == InfoType.MY_DICTIONARIES_PRODUCT) {
                // On this screen theParam is cast to Product.
                Product product = (Product) theParam;
                // If the profile refuses this product, navigation falls back to the manage screen
                // when the catalog has purchasable items. Otherwise it falls back to the catalog
                // with filter ALL.
                if (!DictionaryProfile.getInstance().isFlashcardsAllowed(activity, product)) {
                    if (Catalog.hasPurchasable()) {
                        theScreen = InfoType.MY_DICTIONARIES_MANAGE;
                    } else {
                        theScreen = InfoType.FIND_DICTIONARY_STATE;
                        theParam = FilterType.ALL;
                    }
                } else {
                    // Opens the product, then relaunches CatalogActivity with "force" through
                    // launchFromDrawer, which finishes the current activity. The product id is
                    // stored as the last screen's parameter.
                    ProductOpener.launchProduct(activity, product, product.getLicenseType());
                    Navigator.launchFromDrawer(activity, new Intent(activity, CatalogActivity.class).putExtra("force", true));
                    Navigator.saveLastScreen(theScreen, product.productId);
                    break;
                }
            } else if (theScreen == InfoType.MY_DICTIONARIES_MANAGE) {
                if (!Catalog.hasPurchasable()) {
                    theScreen = InfoType.FIND_DICTIONARY_STATE;
                    theParam = FilterType.ALL;
                } else {
                    // The manage screen is the catalog shown with the BUYED filter. A Product
                    // parameter is left as a pending SELECT_PRODUCT, and the screen is saved
                    // without a parameter.
                    FilterManager.getInstance().setSelectedFilter(FilterType.BUYED);
                    if (theParam instanceof Product) // auto-select product in catalog
                        PendingAction.setPending(PendingAction.SELECT_PRODUCT, theParam);
                    Navigator.launchFromDrawer(activity, new Intent(activity, CatalogoActivity.class));
                    Navigator.saveLastScreen(theScreen, null);
                    break;
                }
            } else if (theScreen == InfoType.FIND_DICTIONARY) {
                Product product = (Product) theParam;
                // The product is opened directly as PROMO only if three things hold: it is promo,
                // the activity's intent reports a successful download, and it is available
                // offline. Otherwise the catalog opens with filter ALL and the product pending for
                // selection.
                if (!product.isPromo() || !DictionaryDownloadManager.isDownloadSuccessful(activity.getIntent()) || !ProductOpener.isAvailableOffline(product)) {
                    FilterManager.getInstance().setSelectedFilter(FilterType.ALL);
                    // auto-select product in catalog
                    PendingAction.setPending(PendingAction.SELECT_PRODUCT, product);
                    Navigator.launchFromDrawer(activity, new Intent(activity, CatalogoActivity.class));
                } else {
                    ProductOpener.launchProduct(activity, product, LicenseType.PROMO);
                    Navigator.launchFromDrawer(activity, new Intent(activity, CatalogActivity.class).putExtra("force", true));
                }
                // root screen is different from other section roots - it can have its own parameter
                Navigator.saveLastScreen(InfoType.FIND_DICTIONARY_STATE, FilterType.ALL.key);
                break;
            } else if (theScreen == InfoType.FIND_DICTIONARY_STATE) {
                // A null filter keeps the currently selected one. Its key is saved, so restoring
                // later reopens the same filter.
                FilterType filter = (FilterType) theParam;
                if (filter == null)
                    filter = FilterManager.getInstance().getSelectedFilter();
                FilterManager.getInstance().setSelectedFilter(filter);
                Navigator.launchFromDrawer(activity, new Intent(activity, CatalogoActivity.class));
                Navigator.saveLastScreen(theScreen, filter.key);
                break;
            } else if (theScreen == InfoType.FLASHCARD) {
                // Flashcards are launched without saving a last screen.
                Navigator.launchFromDrawer(activity, new Intent(activity, FCMainActivity.class));
                break;
            } else if (theScreen == InfoType.FAVORITES) {
                // startSection starts the activity as a child and saves the screen when the
                // profile's launch mode is AS_CHILD_ACTIVITY. Otherwise it replaces the task
                // through launchFromDrawer without saving.
                Navigator.startSection(activity, new Intent(activity, FavoritesActivity.class), theScreen);
                break;
            } else if (theScreen == InfoType.HISTORY) {
                Navigator.startSection(activity, new Intent(activity, HistoryActivity.class), theScreen);
                break;
            } else if (theScreen == InfoType.INFO_SOFTWARE) {
                Navigator.startSection(activity, DictionaryProfile.getInstance().buildAboutIntent(activity), theScreen);
                break;
            } else if (theScreen == InfoType.INFO_ACKNOWLEDGEMENTS) {
                Navigator.startSection(activity, new Intent(activity, AboutActivity.class), theScreen);
                break;
            } else if (theScreen == InfoType.INFO_NEWS) {
                Navigator.startSection(activity, new Intent(activity, NewsActivity.class), theScreen);
                break;
            } else if (theScreen == InfoType.SETTINGS_APPEARANCE) {
                Navigator.startSection(activity, new Intent(activity, SettingsAppearanceActivity.class), theScreen);
                break;
            } else if (theScreen == InfoType.SETTINGS_NEWS) {
                Navigator.startSection(activity, new Intent(activity, SettingsNewsActivity.class), theScreen);
                break;
            } else if (theScreen == InfoType.INFO_REPORT_PROBLEM) {
                // The report line holds the catalog name and app version. The current product's
                // name is added when the activity is WordsActivity or AboutActivity, with HTML
                // markup removed. If no activity can handle the mail intent, navigation just ends.
                try {
                    String reportInfo = Catalog.getInstance().getName() + ", " + AppHelper.getVersionName(activity);
                    if (activity instanceof WordsActivity || activity instanceof com.torvibex.dictionary.AboutActivity) {
                        reportInfo += ", " + Html.fromHtml(LaunchApplication.getProduct().getNameWithSeparator(" ")).toString();
                    }
                    AppUtils.sendMail(activity,
                            Catalog.getInstance().getSupportUrl(),
                            reportInfo,
                            AppUtils.getSupportMailBody(activity));
                } catch (ActivityNotFoundException ex) {
                }
                break;
            } else if (theScreen == InfoType.INFO_RATE_APP) {
                // The store listing and web link open without finishing the activity or saving a
                // last screen.
                AppUtils.openStoreListing(activity, activity.getPackageName());
                break;
            } else if (theScreen == InfoType.INFO_ADDITIONAL_BRAND_WEB) {
                IntentLauncher.openUrl(activity, Catalog.getInstance().getUrl());
                break;
            } else if (theScreen == InfoType.INFO_HELP) {
                Navigator.startSection(activity, new Intent(activity, HelpActivity.class), theScreen);
                break;
            } else {
                // Any other screen, including null, opens the catalog with filter ALL.
                FilterManager.getInstance().setSelectedFilter(FilterType.ALL);
                Navigator.launchFromDrawer(activity, new Intent(activity, CatalogoActivity.class));
                // root screen is different from other section roots - it can have its own parameter
                Navigator.saveLastScreen(InfoType.FIND_DICTIONARY_STATE, FilterType.ALL.key);
                break;
            }
        }
    }

}
