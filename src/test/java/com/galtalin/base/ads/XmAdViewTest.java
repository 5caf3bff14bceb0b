/*
 * Robolectric tests of XmAdView against a local AdServer. Each test calls loadAd, and waitFor
 * drains the main looper until a condition holds, because the ad answer and the banner callbacks
 * are posted there from background threads. A Proxy listener records every callback, and the
 * server lists each request it received, so the tests check both: which banner loads, which
 * tracking urls are hit, how failures are coded, and that nothing is reported after destroy.
 */
package com.galtalin.base.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galtalin.base.GaltaLin;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.a.e.h;
import com.galtalin.base.ads.internal.banner.b;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class XmAdViewTest {
    /**
     * Query part the tests expect on every tracking url of the loaded banner.
     */
    private static final String TRACKED = "?app=modifyheader-app&aNId=2:am-banner";
    private final List<String> told = new ArrayList<>();
    private AdServer server;
    private XmAdView adView;

    @Before
    public void setUp() throws Exception {
        // Uses the port of the address GaltaLin already holds, so the banner's requests reach this
        // server.
        server = new AdServer(new URL(GaltaLin.getAdServerUrl()).getPort());
        server.start();
        adView = new XmAdView(Robolectric.setupActivity(Activity.class));
        adView.setXmBannerType(XmBannerType.BANNER);
        // records each callback with its last argument: the placement, or the error code
        adView.setAdListener((XmBannerAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{XmBannerAdListener.class}, (proxy, method, args) -> {
                    // For onBannerFailedToLoad the last argument is the error code; for the other
                    // callbacks it is the network name.
                    told.add(method.getName() + " " + args[args.length - 1]);
                    return null;
                }));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to ten seconds; each round runs the main looper's posted tasks, where the
        // answer and the listener calls arrive, then sleeps 20 ms.
        for (long deadline = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so that a timeout fails the test instead of passing quietly.
        assertTrue(condition.getAsBoolean());
    }

    private void load() throws Exception {
        adView.loadAd(new XmAdSettings());
        // Returns once the first callback has come, whether success or failure.
        waitFor(() -> !told.isEmpty());
    }

    @Test
    public void loadsTheFirstNetworkThatFillsAndTracksItsRequestImpressionAndClick() throws Exception {
        load();
        assertEquals(List.of("onBannerLoaded admob"), told);
        // Each received entry is the request line followed by the body, so cutting off the POST
        // /ad prefix leaves the request JSON.
        JSONObject request = new JSONObject(server.received().get(0).substring("POST /ad ".length()));
        assertEquals("modifyheader-publisher/modifyheader-app/BANNER/1.2.10", request.getString("publisherId") + "/"
                + request.getString("appId") + "/" + request.getString("bannerType") + "/" + request.getJSONObject("sdk").getString("version"));

        // Clicking the shown banner view must report a click to the listener and fire the click
        // tracker.
        adView.getChildAt(0).performClick();
        assertEquals("onBannerClicked admob", told.get(1));
        // Tracking calls run on their own threads, so this waits until all three urls have
        // arrived, in any order.
        waitFor(() -> server.received().containsAll(List.of("GET /track/requested" + TRACKED + "&fANIds=1:im-banner&ver=1.2.10",
                "GET /track/impression" + TRACKED + "&ver=1.2.10", "GET /track/click" + TRACKED + "&ver=1.2.10")));
    }

    @Test
    public void failsWithAnEmptyWaterfallOrWithoutAServer() throws Exception {
        // With an app id unknown to the server, the first load ends in NO_FILL.
        GaltaLin.init(adView.getContext(), "modifyheader-publisher", "unknown-app");
        load();
        // With the server stopped the connection fails, the callback gets null and the view
        // reports UNSPECIFIED.
        server.stop();
        adView.loadAd(new XmAdSettings());
        waitFor(() -> told.size() == 2);
        assertEquals(List.of("onBannerFailedToLoad NO_FILL", "onBannerFailedToLoad UNSPECIFIED"), told);

        // the adapter itself, handed an empty waterfall
        b banner = new b(adView.getContext(), new ArrayList<>(), new h(new JSONObject("{impression:[],click:[],badAd:[],requested:[]}")),
                new HashMap<>(), new XmAdSettings(), adView);
        Method loadBanner = b.class.getDeclaredMethod("loadBanner");
        loadBanner.setAccessible(true);
        // Reached by reflection, the same way XmAdView reaches it.
        loadBanner.invoke(banner);
        // b itself reports NO_FILL for an empty waterfall, without going through XmAdView's own
        // empty check.
        assertEquals("onBannerFailedToLoad NO_FILL", told.get(2));
    }

    @Test
    public void badAdOnlyWithoutATouchRefreshResumeAndDestroy() throws Exception {
        load();
        // The private field gives the test the b that XmAdView created, so the test can call its
        // listener methods directly, as a custom event would.
        Field field = XmAdView.class.getDeclaredField("banner");
        field.setAccessible(true);
        b banner = (b) field.get(adView);
        // The touch on the first banner reaches its impression handler before the refresh below.
        adView.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        banner.onBannerExpanded("admob");
        View second = new View(adView.getContext());
        // A second load is a refresh and is tracked as an impression with refr=1.
        banner.onBannerLoaded("admob", second);
        banner.onLeaveApplication("admob");

        waitFor(() -> server.received().containsAll(List.of("GET /track/impression" + TRACKED + "&ver=1.2.10&refr=1",
                "GET /track/badAd" + TRACKED + "&ver=1.2.10")));
        // Gives any extra tracking request time to arrive before the count is checked.
        Thread.sleep(200);
        // the ad request, one request tracking, two impressions and the one bad ad
        assertEquals(5, server.received().size());
        assertEquals(List.of("onBannerLoaded admob", "onBannerExpanded admob", "onBannerLoaded admob", "onLeaveApplication admob"), told);

        // Once the view is emptied, resuming a new activity must put the latest banner view back.
        adView.removeAllViews();
        Robolectric.setupActivity(Activity.class);
        assertSame(second, adView.getChildAt(0));

        // After destroy, neither a resumed activity nor a late click from the old banner may reach
        // the view or the listener.
        adView.destroy();
        adView.removeAllViews();
        Robolectric.setupActivity(Activity.class);
        banner.onBannerClicked("admob");
        assertEquals(0, adView.getChildCount());
        assertEquals(4, told.size());
    }
}
