package com.galtalin.base.ads.internal.banner;

import android.content.Context;

import com.galtalin.base.ads.adsettings.XmAdSettings;

import java.util.Map;

/**
 * An ad network's banner adapter. The waterfall creates it by class name and tells the listener
 * what became of the banner.
 */
public abstract class CustomEventBanner {
    public abstract void loadBanner(Context context, CustomEventBannerForBRListener listener, Map<String, Object> localExtras,
                                    Map<String, String> serverExtras, XmAdSettings adSettings);

    public abstract void onInvalidate();
}
