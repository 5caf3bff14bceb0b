package com.galtalin.base.ads;

/**
 * Tells the app what became of the banner of an XmAdView.
 */
public interface XmBannerAdListener {
    void onBannerLoaded(String placementId);

    void onBannerFailedToLoad(String placementId, XmErrorCode errorCode);

    void onBannerExpanded(String placementId);

    void onBannerCollapsed(String placementId);

    void onBannerClicked(String placementId);

    void onLeaveApplication(String placementId);
}
