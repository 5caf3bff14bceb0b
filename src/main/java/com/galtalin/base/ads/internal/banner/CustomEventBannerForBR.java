package com.galtalin.base.ads.internal.banner;

/**
 * A custom event whose network data, given through onBRExtracted, is handed on to the banner's
 * listener.
 */
public abstract class CustomEventBannerForBR extends CustomEventBanner {
}
