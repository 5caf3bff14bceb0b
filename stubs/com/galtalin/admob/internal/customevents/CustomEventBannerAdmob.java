/*
 * STAND-IN for the admob ad network adapter, a separate package over that network's SDK, which
 * can't be had here. Its banner is a plain solid-coloured view with a word on it; a click on it
 * reports clicked, and its server parameters are reported as its network data.
 */
package com.galtalin.admob.internal.customevents;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBannerForBR;
import com.galtalin.base.ads.internal.banner.CustomEventBannerForBRListener;

import java.util.Map;

public class CustomEventBannerAdmob extends CustomEventBannerForBR {
    private static final String NETWORK = "admob";
    private TextView bannerView;

    @Override
    public void loadBanner(Context context, final CustomEventBannerForBRListener listener, Map<String, Object> localExtras,
                           Map<String, String> serverExtras, XmAdSettings adSettings) {
        bannerView = new TextView(context);
        bannerView.setText("Ad");
        bannerView.setTextColor(Color.WHITE);
        bannerView.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        bannerView.setGravity(Gravity.CENTER);
        bannerView.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClicked(NETWORK);
            }
        });
        listener.onBRExtracted(serverExtras);
        listener.onBannerLoaded(NETWORK, bannerView);
    }

    @Override
    public void onInvalidate() {
        bannerView = null;
    }
}
