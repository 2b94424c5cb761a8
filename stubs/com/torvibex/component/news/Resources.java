// Stand-in for the maker's ads/news component (its service can't be had): what the app gives the component.
package com.torvibex.component.news;

import android.app.PendingIntent;
import android.os.Bundle;

public class Resources {

    public enum Strings {
        HARDCODEDCONSTANTS_APPSTORE_BUILD_ADSMODIFICATIONNAME,
        ADS_NOTIFICATION_BANNER_TITLE,
        LOCALE,
        CATALOG_OR_PRODUCT_ID
    }

    public enum Mode { CONTAINER_MODE }

    public interface Getters {

        String getDeviceId();

        PendingIntent getHandleIntent(AdsManager.AdsType adType, Bundle dict);

        int getLargeNotificationIcon();

        Mode getNewsMode();

        int getNotificationIcon();

        String getString(Strings key);

        boolean isAdsAgree();

        boolean isAllowNetwork();

        boolean isInTestMode();
    }
}
