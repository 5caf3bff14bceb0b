/*
 * Fills one banner by trying ad networks from the ordered list e one after another. loadBanner
 * advances the index m and picks a custom event class name, either from the entry or from a
 * built-in table keyed by network name. It creates that class through d.create and asks it to
 * load. On the first load a NETWORK_NO_FILL failure calls loadBanner again, while any other
 * failure ends the attempt. The custom event answers through the callbacks here, which fire
 * tracking URLs from f and forward events to j. invalidate sets q, which stops the banner event
 * callbacks, and unregisters the lifecycle callbacks that the constructor registered.
 */
package com.galtalin.base.ads.internal.banner;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.a.e.h;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.k;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b implements CustomEventBannerForBRListener, com.galtalin.base.ads.internal.banner.a,
        com.galtalin.base.ads.internal.utils.b {
    private final String c = b.class.getSimpleName();
    /**
     * Registered with the application as activity lifecycle callbacks in the constructor;
     * invalidate is the only place that unregisters it.
     */
    private com.galtalin.base.ads.internal.utils.a l;
    private Context context;
    /**
     * Receives every forwarded event; invalidate sets it to null, which is why the callbacks test
     * it before use.
     */
    private a j;
    private Application application;
    private XmAdSettings i;
    /**
     * Extras passed unchanged to the loadBanner call of every custom event.
     */
    private Map<String, Object> g;
    /**
     * Parameters of the network currently being tried, rebuilt by a(adNetwork) on each attempt.
     */
    private Map<String, String> h;
    /**
     * Networks in the order they are tried; m indexes into it, and the tracking methods read the
     * current entry from it.
     */
    private List<com.galtalin.base.ads.internal.a.e.a> e;
    /**
     * Custom event of the current attempt; replaced when d.create succeeds and set to null by
     * invalidate.
     */
    private CustomEventBanner o;
    /**
     * Field c of the network being tried, handed to j along with the banner view.
     */
    private String n;
    /**
     * Tracking URL lists as used below: a for impressions, b for clicks, c for bad ads and d for
     * network requests.
     */
    private h f;
    /**
     * Index of the network being tried; it starts at -1 so the pre-increment in loadBanner makes
     * the first attempt index 0.
     */
    private int m = -1;
    // view of the last loaded banner
    private View p;

    // set through a(); while set, expand and leave-application events are not tracked as bad ads
    boolean a = false;
    /**
     * Set by invalidate; the load and event callbacks check it and then return without acting.
     */
    private boolean q;

    // true after the first successful load; later loads are refreshes
    boolean b = false;

    /**
     * Keeps references to the inputs and registers l on the application context, so the adapter
     * stays registered until invalidate is called.
     */
    @ProguardTarget
    public b(@NonNull Context context, @NonNull List<com.galtalin.base.ads.internal.a.e.a> adNetworks,
             @NonNull h trackers, @NonNull Map<String, Object> extras, @NonNull XmAdSettings adSettings, @NonNull a listener) {
        this.context = context;
        this.e = adNetworks;
        this.f = trackers;
        this.g = extras;
        this.i = adSettings;
        this.j = listener;
        this.application = (Application) context.getApplicationContext();
        this.l = new com.galtalin.base.ads.internal.utils.a(this);
        this.application.registerActivityLifecycleCallbacks(this.l);
    }

    /**
     * Tries the network at the next index. A failure before any custom event starts goes to
     * onBannerFailedToLoad, which may call this method again, so the waterfall runs as nested
     * calls.
     */
    @ProguardTarget
    private void loadBanner() {
        com.galtalin.base.ads.internal.a.e.a adNetwork = null;

        // get next network from config
        ++m;
        k.a(this.c + " get network = " + m);
        // Past the end of the list, m is stepped back so it keeps naming the last network tried,
        // which e.get(m) in the tracking methods relies on. With three networks that all return
        // NETWORK_NO_FILL, m reaches 3, drops back to 2, and NO_FILL is reported, which ends the
        // waterfall.
        if (m >= this.e.size()) {
            k.c(this.c + " priority counter (" + m + ") is greater than network size (" + this.e.size() + ")");
            --m;
        } else {
            adNetwork = this.e.get(m);
            if (adNetwork == null) {
                k.c(this.c + " adNetwork is null");
            }
        }

        if (adNetwork == null) {
            k.c(" No Ad network data found.");
            onBannerFailedToLoad(this.c + " No Ad network data found.", XmErrorCode.NO_FILL);
        } else {
            // extract additional parameters from the network content
            this.h = a(adNetwork);

            this.n = adNetwork.c;
            String network = adNetwork.d;
            String customEventClassName = adNetwork.e;
            // if none is given, use the built-in custom event for the network
            if (customEventClassName == null) {
                // Matching ignores letter case, so a name matches its case label in any case; d
                // must not be null whenever e is.
                switch (network.toLowerCase()) {
                    case "admob":
                        customEventClassName = "com.galtalin.admob.internal.customevents.CustomEventBannerAdmob";
                        break;
                    case "inmobi":
                        customEventClassName = "com.galtalin.inmobi.internal.customevents.CustomEventBannerInMobi";
                        break;
                    case "startapp":
                        customEventClassName = "com.galtalin.startapp.internal.customevents.CustomEventBannerStartApp";
                        break;
                    case "unity":
                    case "adcolony":
                        // These names, like any unlisted one, yield no class, so the attempt fails
                        // with NETWORK_NO_FILL and the next network is tried.
                        customEventClassName = null;
                        break;
                    case "smaato":
                        customEventClassName = "com.galtalin.smaato.internal.customevents.CustomEventBannerSmaato";
                        break;
                    case "facebook":
                        customEventClassName = "com.galtalin.facebook.internal.customevents.CustomEventBannerFacebook";
                        break;
                    case "mopub":
                        customEventClassName = "com.galtalin.base.ads.internal.adnetworks.mopub.CustomEventBannerMopub";
                        break;
                    case "axonix":
                        customEventClassName = "com.galtalin.axonix.internal.customevents.CustomEventBannerAxonix";
                        break;
                    case "mobfox":
                        customEventClassName = "com.galtalin.mobfox.internal.customevents.CustomEventBannerMobfox";
                        break;
                    case "applovin":
                        customEventClassName = "com.galtalin.applovin.internal.customevents.CustomEventBannerAppLovin";
                        break;
                    case "tappx":
                        customEventClassName = "com.galtalin.tappx.internal.customevents.CustomEventBannerTappx";
                        break;
                    default:
                        customEventClassName = null;
                        break;
                }
            }
            // A null or empty name, whether from the entry or from the table, is reported as
            // NETWORK_NO_FILL so the waterfall moves on.
            if (TextUtils.isEmpty(customEventClassName)) {
                k.a(" Couldn't invoke custom event because the server did not specify one.");
                onBannerFailedToLoad(this.c + " Couldn't invoke custom event because the server did not specify one.", XmErrorCode.NETWORK_NO_FILL);
            } else {
                k.a("Attempting to invoke custom event: " + customEventClassName);

                try {
                    // Any exception while creating the instance counts as NETWORK_NO_FILL; the
                    // return keeps the previous o from being loaded.
                    this.o = d.create(customEventClassName);
                } catch (Exception e) {
                    String exceptionMessage = "Couldn't locate or instantiate custom event: " +
                            customEventClassName + ".";
                    k.a(exceptionMessage);
                    onBannerFailedToLoad(exceptionMessage, XmErrorCode.NETWORK_NO_FILL);
                    return;
                }

                // Skipped once invalidated, so a retry that arrives after invalidate starts
                // nothing.
                if (!this.q && this.o != null) {
                    try {
                        this.o.loadBanner(this.context, this, this.g, this.h, this.i);
                    } catch (Exception e) {
                        k.a("Loading a custom event banner threw an exception.", e);
                        onBannerFailedToLoad("Loading a custom event banner threw an exception.", XmErrorCode.NO_FILL);
                    }
                }
            }
        }
    }

    // collects the network's extra parameters into a map
    private static Map<String, String> a(com.galtalin.base.ads.internal.a.e.a adNetwork) {
        List<com.galtalin.base.ads.internal.a.e.b> items = adNetwork.f.a;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            // Each item's a becomes a key and its b the value; HashMap.put keeps the last value
            // when a key repeats.
            params.put(items.get(i).a, items.get(i).b);
        }
        return params;
    }

    /**
     * Sends the last loaded banner view to j again, with n and this. It does nothing before the
     * first load or after invalidate, because p or j is null then.
     */
    @Override
    public final void a(@NonNull FrameLayout frameLayout) {
        k.a("Banner Adapter - onActivityResumed");

        if (this.p != null && this.j != null) {
            this.j.a(this.p, this.n, this);
        }
    }

    /**
     * Ends this adapter. An exception from onInvalidate is logged and swallowed so the clean-up
     * below still runs; application is not cleared because it is needed to unregister l.
     */
    @ProguardTarget
    private void invalidate() {
        if (this.o != null) {
            try {
                this.o.onInvalidate();
            } catch (Exception e) {
                k.a("Invalidating a custom event banner threw an exception", e);
            }
        }
        this.context = null;
        this.o = null;
        this.j = null;
        this.application.unregisterActivityLifecycleCallbacks(this.l);
        // Set last; from here on the callbacks ignore late reports from the custom event.
        this.q = true;
    }


    /**
     * The first load tracks the network requests, then the impression, then sets b. Later loads
     * are refreshes and track only an impression carrying the refresh marker. Either way the view
     * is stored in p and handed to j before the loaded notice.
     */
    @Override
    public void onBannerLoaded(@NonNull String adNetwork, @NonNull View bannerView) {
        if (!this.q && this.j != null) {

            this.p = bannerView;

            if (this.b) {
                // Builds each refresh URL in this order: insert the network id, append "&refr=1",
                // then fill in the version. For "?t=1&aNId=&ver=" and a network with priority 2
                // and b "5", the result is "?t=1&aNId=2:5&ver=1.2.10&refr=1".
                String currentAd = b(this.e.get(this.m));
                for (String url : this.f.a.a) {
                    url = url.replaceAll("&aNId=", "&aNId=" + currentAd);
                    url += "&refr=1";
                    url = a(url);
                    k.a("trackImpressionRefresh::" + url);
                    com.galtalin.base.ads.internal.a.f.c networkClient = new com.galtalin.base.ads.internal.a.f.c(new com.galtalin.base.ads.internal.a.f.b());
                    networkClient.a(url);
                }

                // Clearing a here lets bad-ad tracking resume for the refreshed banner; the first
                // load leaves a as it is.
                this.a = false;
            } else {
                // track networks request made
                a(false);
                // Requests are tracked before the impression, and b is set only after both, so
                // neither runs again on refreshes.
                b();

                this.b = true;
            }

            // The listener first gets the view, with n and this as the impression handler, then
            // the loaded notice with the name the custom event reported.
            this.j.a(this.p, this.n, this);
            this.j.a(adNetwork);
        }
    }

    /**
     * Stays set until a refresh load clears it; the first load and failures do not clear it.
     */
    @Override
    public final void a() {
        this.a = true;
    }

    /**
     * Forwards data only while the current custom event is a CustomEventBannerForBR, with the
     * priority and name of the network at index m. After invalidate o is null, so nothing is
     * forwarded.
     */
    @Override
    public void onBRExtracted(@NonNull Map<String, String> networkData) {
        if (this.o instanceof CustomEventBannerForBR) {
            com.galtalin.base.ads.internal.a.e.a adNetwork = this.e.get(this.m);

            if (adNetwork != null) {
                int priority = adNetwork.a;
                String network = adNetwork.d;

                this.j.a(priority, network, networkData);
            }
        }
    }

    /**
     * Refresh failures go straight to j without trying other networks. On the first load a null
     * code becomes UNSPECIFIED, and NETWORK_NO_FILL tries the next network. Any other code tracks
     * every network as requested with no current one, then reports the failure.
     */
    @Override
    public void onBannerFailedToLoad(@NonNull String message, XmErrorCode errorCode) {
        if (!this.q && this.j != null) {
            if (this.b) {
                this.j.a(message + " Banner ad refresh failed.", errorCode);
            } else {
                if (errorCode == null) {
                    errorCode = XmErrorCode.UNSPECIFIED;
                }
                // only a network no fill moves on to the next network
                if (errorCode.equals(XmErrorCode.NETWORK_NO_FILL)) {
                    // try to load the next one
                    loadBanner();
                } else {
                    // other wise stop and notify with ad fail.
                    // track all networks as requested without a fill
                    a(true);

                    this.j.a(message + " Banner ad refresh failed.", errorCode);
                }
            }
        }
    }

    /**
     * Tracks a bad ad for the current network unless a is set, then forwards the expand;
     * onLeaveApplication follows the same steps.
     */
    @Override
    public void onBannerExpanded(@NonNull String adNetwork) {
        if (!this.q) {
            if (!this.a)
                c();

            if (this.j != null) {
                this.j.b(adNetwork);
            }
        }
    }

    /**
     * Only forwarded; collapse has no tracking URL.
     */
    @Override
    public void onBannerCollapsed(@NonNull String adNetwork) {
        if (!this.q && this.j != null) {
            this.j.c(adNetwork);
        }
    }

    /**
     * Click URLs are sent for the current network whatever the value of a, before j is told.
     */
    @Override
    public void onBannerClicked(@NonNull String adNetwork) {
        if (!this.q) {
            String currentAd = b(this.e.get(this.m));

            for (String url : this.f.b.a) {
                url = url.replaceAll("&aNId=", "&aNId=" + currentAd);
                url = a(url);
                k.a("trackClick::" + url);
                com.galtalin.base.ads.internal.a.f.c networkClient = new com.galtalin.base.ads.internal.a.f.c(new com.galtalin.base.ads.internal.a.f.b());
                networkClient.a(url);
            }
            if (this.j != null) {
                this.j.d(adNetwork);
            }
        }
    }

    @Override
    public void onLeaveApplication(@NonNull String adNetwork) {
        if (!this.q) {
            if (!this.a)
                c();

            if (this.j != null) {
                this.j.e(adNetwork);
            }
        }
    }

    // tracks the requested networks: the filled one and those tried before it, or all of them when none filled
    private void a(boolean blockBadAd) {
        // m stays -1 when the list is empty, and then nothing is tracked
        com.galtalin.base.ads.internal.a.e.a adNetwork = this.m < 0 ? null : this.e.get(this.m);
        // Example with priorities 1, 2 and 3, b values x, y and z, and the fill at priority 3:
        // aNId gets "3:z" and fANIds gets "1:x,2:y". With blockBadAd set, aNId stays empty and
        // fANIds lists all three.
        if (adNetwork != null) {
            String currentAdNetwork = "";
            StringBuilder fallBack = new StringBuilder();

            if (!blockBadAd) {

                currentAdNetwork = b(adNetwork);

                for (com.galtalin.base.ads.internal.a.e.a network : this.e) {

                    // Entries are compared by priority a, not by identity, and the list stops at
                    // the first match.
                    if (network.a == adNetwork.a)
                        break;

                    // The comma goes only between entries, never before the first one.
                    if (!fallBack.toString().isEmpty())
                        fallBack.append(",");

                    fallBack.append(b(network));

                }
            } else {
                // track account - all network failed
                for (com.galtalin.base.ads.internal.a.e.a network : this.e) {
                    if (!fallBack.toString().isEmpty())
                        fallBack.append(",");

                    fallBack.append(b(network));
                }
            }

            k.a(currentAdNetwork);
            k.a(fallBack.toString());

            for (String url : this.f.d.a) {
                // Both placeholders are filled in every request URL before the version is added.
                url = url.replaceAll("&fANIds=", "&fANIds=" + fallBack.toString());
                url = url.replaceAll("&aNId=", "&aNId=" + currentAdNetwork);

                url = a(url);
                k.a("trackAdNetworksRequests::" + url);
                com.galtalin.base.ads.internal.a.f.c networkClient = new com.galtalin.base.ads.internal.a.f.c(new com.galtalin.base.ads.internal.a.f.b());
                networkClient.a(url);
            }
        }
    }

    // tracks the impression of the current network
    private void b() {

        // Reads e.get(m), so m must point at a chosen network; it is called only from the first
        // successful load.
        String currentAd = b(this.e.get(this.m));

        for (String url : this.f.a.a) {
            url = url.replaceAll("&aNId=", "&aNId=" + currentAd);
            url = a(url);
            k.a("trackImpression::" + url);
            com.galtalin.base.ads.internal.a.f.c networkClient = new com.galtalin.base.ads.internal.a.f.c(new com.galtalin.base.ads.internal.a.f.b());
            networkClient.a(url);
        }

    }

    // tracks a bad ad for the current network
    private void c() {
        // Same id lookup as b(); reached from expand and leave-application events while a is not
        // set.
        String currentAd = b(this.e.get(this.m));

        for (String url : this.f.c.a) {
            url = url.replaceAll("&aNId=", "&aNId=" + currentAd);
            url = a(url);
            k.a("trackBadAd::" + url);
            com.galtalin.base.ads.internal.a.f.c networkClient = new com.galtalin.base.ads.internal.a.f.c(new com.galtalin.base.ads.internal.a.f.b());
            networkClient.a(url);
        }

    }

    // network id used in tracking urls
    private static String b(com.galtalin.base.ads.internal.a.e.a network) {
        // The id joins priority and b with a colon: 4 and "x" give "4:x". A null network gives an
        // empty string.
        return network != null ? network.a + ":" + network.b : "";
    }

    // fills in the sdk version of a tracking url
    private static String a(String url) {
        // String.replace fills every "&ver=" occurrence; a URL without one is returned as it is.
        return url.contains("&ver=") ? url.replace("&ver=", "&ver=1.2.10") : url;

    }

    /**
     * Implemented by the adapter's owner. None of these methods is called after invalidate,
     * because j is null then, and o is null for the data callback.
     */
    public interface a {
        // network data extracted
        void a(int priority, @NonNull String network, @NonNull Map<String, String> networkData);

        // banner view ready to show
        void a(@NonNull View bannerView, @NonNull String adNetwork, com.galtalin.base.ads.internal.banner.a impressionHandler);

        // banner loaded
        void a(String adNetwork);

        // banner failed to load
        void a(@NonNull String message, XmErrorCode errorCode);

        // banner expanded
        void b(@NonNull String adNetwork);

        // banner collapsed
        void c(@NonNull String adNetwork);

        // banner clicked
        void d(@NonNull String adNetwork);

        // user left the application
        void e(@NonNull String adNetwork);
    }
}
