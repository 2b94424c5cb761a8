package com.belvimex.elt.oldae;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvibex.component.news.AdsManager;
import com.torvibex.component.news.Resources;
import com.evrivo.core.AppStore;

public final class NewsResourceProvider implements Resources.Getters {
    /**
     * Static, so each new provider replaces the context used by every instance.
     */
    private static Context context;


    public NewsResourceProvider(final Context context) {
        super();
        NewsResourceProvider.context = context;
    }


    /**
     * String representation of unique device id.
     *
     * @return string representation of unique device id
     */
    @Override
    public String getDeviceId() {
        return "0";
    }


    /**
     * Getter for intent to be called when user interact with push notification.
     *
     * @param adType to call intent for.
     * @return pending intent for handling push notification.
     */
    @Override
    public PendingIntent getHandleIntent(final AdsManager.AdsType adType, final Bundle dict) {
        // create result pending intent
        return PendingIntent.getActivity(NewsResourceProvider.context, 0, NewsResourceProvider.context.getPackageManager()
                .getLaunchIntentForPackage(NewsResourceProvider.context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("ads_from_notification", true)
                .putExtra("ads_type", adType).putExtras(dict), PendingIntent.FLAG_UPDATE_CURRENT);
    }


    @Override
    public int getLargeNotificationIcon() {
        return R.drawable.icon;
    }


    @Override
    public Resources.Mode getNewsMode() {
        return Resources.Mode.CONTAINER_MODE;
    }


    /**
     * Identifier (drawable) of notification icon.
     *
     * @return identifier of notification icon
     */
    @Override
    public int getNotificationIcon() {
        return R.drawable.icon_notif_small;
    }


    /**
     * Provider for string resources.
     *
     * @return string resource with respect to type given.
     */
    @Override
    public String getString(final Resources.Strings key) {
        switch (key) {
            // Only SAMSUNG builds name a modification; every other store gets null.
            case HARDCODEDCONSTANTS_APPSTORE_BUILD_ADSMODIFICATIONNAME:
                // Switch depending on the AppStore
                switch (AppStore.current) {
                    case SAMSUNG: {
                        return "samsung";
                    }
                    default:
                        return null;
                }
            case ADS_NOTIFICATION_BANNER_TITLE:
                // return notification banner title
                return NewsResourceProvider.context.getString(R.string.news_banner_notification);
            case LOCALE:
                // get language of the current configuration locale
                return NewsResourceProvider.context.getResources().getConfiguration().locale.getLanguage();
            case CATALOG_OR_PRODUCT_ID:
                // get catalog id
                return Catalog.getInstance().getCatalogId();

        }

        // Any key not handled above gives null.
        return null;
    }


    @Override
    public boolean isAdsAgree() {
        // use SettingsNewsActivity to determine if the user agrees with ads
        return SettingsNewsActivity.isAdsAgreed();
    }


    /**
     * Indicates if we can receive news items from net.
     *
     * @return <code>true</code> if we can load news items
     */
    @Override
    public boolean isAllowNetwork() {
        return true;
    }


    /**
     * Indicates if we in test mode and news working development server.
     *
     * @return <code>true</code> we in test mode and news working development server
     */
    @Override
    public boolean isInTestMode() {
        // Read on every call, so a change to KEY_NEWS_DEVEL takes effect without a restart. It
        // defaults to false.
        return NewsResourceProvider.context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE).getBoolean("KEY_NEWS_DEVEL", false);
    }

}
