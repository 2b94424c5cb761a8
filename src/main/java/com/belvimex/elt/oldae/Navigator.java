package com.belvimex.elt.oldae;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.ActivityLaunchMode;
import com.evrivo.brand.DictionaryProfile;

/**
 * This class contains all routines related to navigation (switching between sections and activities,
 * saving and restoring current section etc).
 * It tries to do as much as possible, hiding different implementation details from rest of the application,
 * from single point.
 */
public final class Navigator {

    public static void launchFromDrawer(Activity activity, Intent launchIntent) {
        launchIntent.putExtra(LAUNCH_BY_DRAWER, true);
        // start a fresh task unless this activity is the task root
        if (!activity.isTaskRoot()) {
            // CLEAR_TASK takes effect only together with NEW_TASK. It drops the existing task so
            // the launched activity becomes its root.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(launchIntent);
        activity.finish();
        // Zero resources turn off the transition animation for both the start and the finish.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Child-mode sections stack on top of the caller and record themselves as the last screen
     * here. Other modes replace the task and do not save.
     */
    static void startSection(Activity activity, Intent intent, InfoType id) {
        ActivityLaunchMode launchMode = DictionaryProfile.getInstance().getLaunchMode(id);
        if (ActivityLaunchMode.AS_CHILD_ACTIVITY.equals(launchMode)) {
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            saveLastScreen(id, null);
        } else {
            launchFromDrawer(activity, intent);
        }
    }

    /**
     * Automatically perform navigation, assuming that all required data is available.
     */
    public static void navigate(Activity activity, InfoType screen) {
        navigateOrDefer(null, activity, screen, null);
    }

    private static final String LAUNCH_BY_DRAWER = "launch_by_drawer";

    /**
     * Runs the navigation at once, or, when a drawer controller is given, stores it as the tag
     * of the drawer list so that it can be run later.
     *
     * @param controller Navigation drawer controller instance; if given, the navigation is deferred.
     * @param activity   Activity instance to operate on.
     * @param screen     Identifier of a new section.
     * @param extra      Any additional data to pass for some sections.
     */
    public static void navigateOrDefer(NavigationDrawer controller, Activity activity, InfoType screen, Object extra) {
        // A deferred task is stored as the list view tag and replaces any task already stored
        // there. Whoever reads the tag must run it.
        Runnable task = new PendingNavigation(controller, activity, screen, extra);
        if (controller == null) {
            task.run();
        } else {
            controller.listView.setTag(task);
        }
    }

    /**
     * "lw" holds the screen key and "lp" its parameter. A null string removes the key. commit
     * writes synchronously, so the values are on disk before the next navigation reads them.
     */
    public static void saveLastScreen(InfoType screen, String full) {
        NavigationDrawer.preferences.edit()
                .putString("lw", screen == null ? null : screen.key)
                .putString("lp", full)
                .commit();
    }

    /**
     * Handle intents for Main activities launch by intent
     *
     * @param activity - Main activity
     * @return Whether intent was handled
     */
    public static boolean handleLaunchIntent(Activity activity) {
        // Only the reopened-product path returns true, and it does so directly. Every other path,
        // including the notification ones that navigate, returns false.
        boolean handled = false;
        Intent intent = activity.getIntent();
        if (intent.hasExtra("test_mode")) {
            // Applied before any navigation, whichever branch follows.
            DeviceIdentity.setFlag(intent.getBooleanExtra("test_mode", false));
        }
        if (intent.hasExtra("base_from_notification")) {
            Product product = Catalog.getInstance().findProductById(intent.getStringExtra("base_product"));
            // An unknown product falls back to the last screen. A promo product opens in Find A
            // Dictionary with the product as its parameter.
            if (product == null)
                restoreLastScreen(activity);
            else if (product.isPromo())
                navigateOrDefer(null, activity, InfoType.FIND_DICTIONARY, product);
            else
                navigateOrDefer(null, activity, InfoType.MY_DICTIONARIES_PRODUCT, product);
        } else if (intent.hasExtra("ads_from_notification")) {
            // ads_id defaults to -1 when the extra is missing. The news screen takes the pending
            // action when it opens.
            PendingAction.setPending(PendingAction.NOTIFICATION_NEWS, intent.getIntExtra("ads_id", -1));
            navigateOrDefer(null, activity, InfoType.INFO_NEWS, null);
            activity.finish();
        } else {

            if (InfoType.MY_DICTIONARIES_PRODUCT.key.equals(NavigationDrawer.preferences.getString("lw", null))) {
                String productId = NavigationDrawer.preferences.getString("lp", null);
                Product product = productId == null ? null : Catalog.getInstance().findProductById(productId);
                // reopen the previously opened dictionary if it is available
                if (product != null) {
                    LaunchApplication.getInstance();
                    // Needs the product to be available, or a generic profile, and in both cases
                    // available offline. Otherwise control falls through to restoreLastScreen.
                    if ((PurchaseStatus2.isAvailable(product)
                            || DictionaryProfile.getInstance().isGeneric()) && ProductOpener.isAvailableOffline(product)) {
                        ProductOpener.launchProduct(activity, product, product.getLicenseType());
                        return true;
                    }
                }
            }
            restoreLastScreen(activity);
        }

        return handled;
    }

    public static void resumeLastScreen(Activity activity) {
        restoreLastScreen(activity);
    }

    /**
     * Turns the saved "lw"/"lp" pair back into a navigation. Every unmatched or unavailable case
     * ends with a null screen, which PendingNavigation opens as the catalog with the ALL filter.
     */
    private static void restoreLastScreen(Activity activity) {
        final SharedPreferences prefs = NavigationDrawer.preferences;
        String where = prefs.getString("lw", null);
        String what = prefs.getString("lp", null);
        if (where != null) {
            if (where.equals(InfoType.MY_DICTIONARIES_PRODUCT.key)) {
                Product product = what == null ? null : Catalog.getInstance().findProductById(what);
                if (product != null) {
                    LaunchApplication.getInstance();
                    if (PurchaseStatus2.isAvailable(product)) {
                        navigateOrDefer(null, activity, InfoType.MY_DICTIONARIES_PRODUCT, product);
                        return;
                    }
                }
                // The saved product is gone or unavailable, so the product screen is requested
                // without a product, but only when something is purchasable.
                if (Catalog.hasPurchasable()) {
                    navigateOrDefer(null, activity, InfoType.MY_DICTIONARIES_PRODUCT, null);
                    return;
                }
            } else if (where.equals(InfoType.MY_DICTIONARIES_MANAGE.key)) {
                if (Catalog.hasPurchasable()) {
                    navigateOrDefer(null, activity, InfoType.MY_DICTIONARIES_MANAGE, null);
                    return;
                }
            } else if (where.equals(InfoType.FIND_DICTIONARY_STATE.key)) {
                FilterType type = FilterType.fromKey(what);
                // filterDictionaries runs first so the available filters are current. A saved
                // filter that is no longer offered falls back to ALL.
                if (type != FilterType.ALL) {
                    FilterManager.getInstance().filterDictionaries();
                    if (!FilterManager.getInstance().getAvailableFilters().contains(type))
                        type = FilterType.ALL;
                }
                navigateOrDefer(null, activity, InfoType.FIND_DICTIONARY_STATE, type);
                return;
            }
        }
        navigateOrDefer(null, activity, null, null);
    }

}
