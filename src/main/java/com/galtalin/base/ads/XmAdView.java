/*
 * Shows a banner ad. loadAd posts the publisher id, app id and banner type as JSON to GaltaLin's
 * ad server address on a background thread, and the answer comes back on the main thread. The
 * answer's networks and trackers are parsed and handed to a new b, which is started by reflection.
 * This view then acts as b's listener: a loaded banner view replaces any child, and the other
 * events go to the app's XmBannerAdListener. destroy drops an answer still in flight and
 * invalidates the current banner.
 */
package com.galtalin.base.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtalin.base.GaltaLin;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.a.e.h;
import com.galtalin.base.ads.internal.banner.b;
import com.galtalin.base.ads.internal.utils.k;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A banner ad. loadAd asks the ad server for a waterfall of networks and runs it; the banner that
 * loads is shown inside this view.
 */
public class XmAdView extends FrameLayout implements b.a {
    private static final String EXTRA_BANNER_TYPE = "bannerType";

    private XmBannerType bannerType = XmBannerType.BANNER;
    private XmBannerAdListener adListener;
    private b banner;
    private boolean destroyed;

    public XmAdView(Context context) {
        super(context);
    }

    public XmAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXmBannerType(XmBannerType bannerType) {
        this.bannerType = bannerType;
    }

    public void setAdListener(XmBannerAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Posts the ad request in the background; the answer is read back on the main thread.
     */
    public void loadAd(final XmAdSettings adSettings) {
        String request;
        try {
            // If building the request JSON fails, the listener hears UNSPECIFIED at once and no
            // network call is made.
            request = new com.galtalin.base.ads.internal.a.d.a(GaltaLin.getPublisherId(), GaltaLin.getAppId(), bannerType).a().toString();
        } catch (JSONException e) {
            k.b("AdRequest json formatting error ::", e);
            a("Ad request could not be made.", XmErrorCode.UNSPECIFIED);
            return;
        }
        // The callback runs on the main thread, with null when the call failed or the status was
        // not 200; the destroyed check keeps a view destroyed in the meantime from starting a
        // banner.
        new com.galtalin.base.ads.internal.a.f.c(new com.galtalin.base.ads.internal.a.f.b()).a(GaltaLin.getAdServerUrl(), request, answer -> {
            if (!destroyed) {
                onAdAnswer(answer, adSettings);
            }
        });
    }

    // runs the waterfall of the ad server's answer
    private void onAdAnswer(String answer, XmAdSettings adSettings) {
        if (answer == null) {
            a("No answer from the ad server.", XmErrorCode.UNSPECIFIED);
            return;
        }
        List<com.galtalin.base.ads.internal.a.e.a> networks = new ArrayList<>();
        h trackers;
        try {
            // A missing networks array, a missing trackers object or a required field missing from
            // any network throws here, so a partial answer is rejected whole as UNSPECIFIED.
            JSONObject json = new JSONObject(answer);
            JSONArray waterfall = json.getJSONArray("networks");
            for (int i = 0; i < waterfall.length(); i++) {
                networks.add(new com.galtalin.base.ads.internal.a.e.a(waterfall.getJSONObject(i)));
            }
            trackers = new h(json.getJSONObject("trackers"));
        } catch (JSONException e) {
            k.b("AdResponse json parsing error ::", e);
            a("Bad answer from the ad server.", XmErrorCode.UNSPECIFIED);
            return;
        }
        // A well-formed answer whose networks array is empty counts as NO_FILL rather than
        // UNSPECIFIED.
        if (networks.isEmpty()) {
            a("No ad networks in the ad server's answer.", XmErrorCode.NO_FILL);
            return;
        }

        Map<String, Object> extras = new HashMap<>();
        extras.put(EXTRA_BANNER_TYPE, bannerType);
        // The new banner takes this view as its listener, so its events come back through the
        // overrides below.
        banner = new b(getContext(), networks, trackers, extras, adSettings, this);
        invoke("loadBanner");
    }

    /**
     * Stops the banner: its custom event is told, and no callback comes after this.
     */
    public void destroy() {
        // Set before invalidating, so that an ad answer still on its way is ignored by loadAd's
        // callback.
        destroyed = true;
        if (banner != null) {
            invoke("invalidate");
            banner = null;
        }
    }

    // runs one of the banner's @ProguardTarget methods
    private void invoke(String methodName) {
        // Reaches b's no-argument method by name; any failure is only logged, and the caller goes
        // on as if the call had worked.
        try {
            Method method = b.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(banner);
        } catch (Exception e) {
            k.b("Banner " + methodName + " failed", e);
        }
    }

    @Override
    public void a(int priority, String network, Map<String, String> networkData) {
        // Network data goes no further than the SDK log.
        k.a("Network data extracted from " + priority + ":" + network + " " + networkData);
    }

    @Override
    public void a(View bannerView, String adNetwork, final com.galtalin.base.ads.internal.banner.a impressionHandler) {
        // A View can have only one parent, so the banner view leaves its old parent before it is
        // added here.
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        // Keeps at most one banner shown, so a refreshed banner replaces the previous one.
        removeAllViews();
        addView(bannerView);
        // Each touch reaches the impression handler; returning false leaves the touch to the
        // banner view, so its own click handling still runs.
        bannerView.setOnTouchListener((v, event) -> {
            impressionHandler.a();
            return false;
        });
    }

    @Override
    public void a(String adNetwork) {
        adListener.onBannerLoaded(adNetwork);
    }

    @Override
    public void a(String message, XmErrorCode errorCode) {
        adListener.onBannerFailedToLoad(message, errorCode);
    }

    @Override
    public void b(String adNetwork) {
        adListener.onBannerExpanded(adNetwork);
    }

    @Override
    public void c(String adNetwork) {
        adListener.onBannerCollapsed(adNetwork);
    }

    @Override
    public void d(String adNetwork) {
        adListener.onBannerClicked(adNetwork);
    }

    @Override
    public void e(String adNetwork) {
        adListener.onLeaveApplication(adNetwork);
    }
}
