package com.galtalin.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galtalin.base.ads.internal.utils.k;

/**
 * Sets up the ad SDK: the ids sent with every ad request, and the ad server's address, which the
 * app's manifest gives as the meta-data AD_SERVER_URL.
 */
public final class GaltaLin {
    private static final String AD_SERVER_URL = "com.galtalin.base.AD_SERVER_URL";
    private static String publisherId;
    private static String appId;
    private static String adServerUrl;

    private GaltaLin() {
    }

    public static void init(Context context, String publisherId, String appId) {
        GaltaLin.publisherId = publisherId;
        GaltaLin.appId = appId;
        try {
            adServerUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(AD_SERVER_URL);
        } catch (PackageManager.NameNotFoundException e) {
            k.b("GaltaLin - no application info to read " + AD_SERVER_URL + " from", e);
        }
    }

    public static String getPublisherId() {
        return publisherId;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAdServerUrl() {
        return adServerUrl;
    }
}
