/*
 * Callbacks a custom event makes about its banner: a loaded view, extracted network data, a
 * failure with its code, and the user's expand, collapse, click and leave-app actions.
 */
package com.galtalin.base.ads.internal.banner;

import android.view.View;

import com.galtalin.base.ads.XmErrorCode;

import java.util.Map;

/**
 * What a custom event tells of its banner.
 */
public interface CustomEventBannerForBRListener {
    void onBannerLoaded(String adNetwork, View bannerView);

    void onBRExtracted(Map<String, String> networkData);

    void onBannerFailedToLoad(String message, XmErrorCode errorCode);

    void onBannerExpanded(String adNetwork);

    void onBannerCollapsed(String adNetwork);

    void onBannerClicked(String adNetwork);

    void onLeaveApplication(String adNetwork);
}
