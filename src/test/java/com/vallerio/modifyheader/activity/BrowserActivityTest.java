/*
 * Robolectric tests that drive BrowserActivity through its views and read results back from the
 * WebView's shadow, toasts and the two header preference files. Each test starts from emptied
 * preferences and a fully set-up activity, so headers stored by one test never reach another. The
 * tests cover loading with headers, the header editor, back handling, rotation and recreation.
 */
package com.vallerio.modifyheader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtalin.base.GaltaLin;
import com.galtalin.base.ads.XmAdView;
import com.vallerio.modifyheader.R;
import com.vallerio.modifyheader.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * Short aliases for the two preference files; the load test shows that a header stored under
     * EN is sent and one stored under DI is not.
     */
    private static final String EN = SharedPrefUtils.SHARED_PREFS_EN, DI = SharedPrefUtils.SHARED_PREFS_DI;
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity activity;

    @Before
    public void setUp() {
        // the preference files are cached in static fields, which outlive a test
        SharedPrefUtils.clearAllPrefs(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so views, WebView and
        // banner exist before any test body runs.
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Fills both fields and clicks add; whether the header is stored or refused with a toast is
     * left to the activity.
     */
    private void addHeader(String name, String value) {
        ((TextView) activity.findViewById(R.id.et_header_name)).setText(name);
        ((TextView) activity.findViewById(R.id.et_header_value)).setText(value);
        activity.findViewById(R.id.btn_add_header).performClick();
    }

    @Test
    public void startShowsTheWebViewAndRequestsABanner() {
        // The WebView is placed inside the placeholder rather than declared in the layout, which
        // is what lets rotation reattach the same instance.
        assertSame(activity.webViewPlaceholder, activity.webView.getParent());
        assertSame(activity.findViewById(R.id.xm_banner_ad_view), activity.mBannerAdView);
        // After start the library holds this app id and a loopback ad server URL, so any ad
        // request goes to the local port.
        assertEquals("modifyheader-app", GaltaLin.getAppId());
        assertEquals("http://localhost:18383/ad", GaltaLin.getAdServerUrl());
    }

    @Test
    public void goLoadsTheAddressAndFollowedLinksWithTheEnabledHeadersOnly() {
        // With the address field still empty, go loads nothing, so the shadow has no last URL.
        activity.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        SharedPrefUtils.writeToSharedPref(activity, "X-On", "1", EN);
        SharedPrefUtils.writeToSharedPref(activity, "X-Off", "0", DI);
        activity.etUrl.setText("http://example.com/");
        activity.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/", shadowOf(activity.webView).getLastLoadedUrl());
        // Only the EN entry goes out; X-Off, stored under DI, is left out of the header map.
        assertEquals(Map.of("X-On", "1"), shadowOf(activity.webView).getLastAdditionalHttpHeaders());

        // True means the client handled the link itself by loading it again, which is how followed
        // links also carry the headers.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://example.com/next"));
        assertEquals("http://example.com/next", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(Map.of("X-On", "1"), shadowOf(activity.webView).getLastAdditionalHttpHeaders());
    }

    @Test
    public void headerViewAddsRefusesMovesDeletesAndClears() {
        LinearLayout rows = activity.findViewById(R.id.ll_headers);
        View noHeaders = activity.findViewById(R.id.tv_no_headers);
        activity.findViewById(R.id.btn_headers).performClick();
        assertTrue(activity.isHeaderViewOpen());
        assertEquals(View.VISIBLE, noHeaders.getVisibility());

        // Three adds, two refused: a repeated name and an empty name each show a toast, leaving
        // one row and two toasts.
        addHeader("X-A", "1");
        addHeader("X-A", "2");
        addHeader("", "3");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, rows.getChildCount());
        assertEquals(View.GONE, noHeaders.getVisibility());
        assertEquals("1", SharedPrefUtils.getFromSharedPreference(activity, "X-A", EN));

        // Unchecking a row moves its entry from EN to DI with the value unchanged, so EN ends up
        // empty.
        rows.getChildAt(0).findViewById(R.id.cb_enabled).performClick();
        assertEquals(Map.of("X-A", "1"), SharedPrefUtils.getSharedPrefsMap(activity, DI));
        assertTrue(SharedPrefUtils.getSharedPrefsMap(activity, EN).isEmpty());

        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, noHeaders.getVisibility());

        addHeader("X-B", "1");
        activity.findViewById(R.id.btn_clear_headers).performClick();
        assertEquals(0, rows.getChildCount());
        // Clearing empties both files, so no preference remains in either.
        assertFalse(SharedPrefUtils.atleatOnePrefPresent());
    }

    @Test
    public void backClosesTheHeaderViewThenGoesBackThenFinishes() {
        activity.findViewById(R.id.btn_headers).performClick();
        shadowOf(activity.webView).pushEntryToHistory("http://example.com/");
        shadowOf(activity.webView).pushEntryToHistory("http://example.com/next");

        // Back is handled in order: first it closes the open header view, then it steps back
        // through history, and only with no history left does it finish.
        activity.onBackPressed();
        assertFalse(activity.isHeaderViewOpen());
        activity.onBackPressed();
        // Two history entries mean one step back reaches the first, after which no further back
        // step is possible.
        assertFalse(activity.webView.canGoBack());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsTheWebViewAndTheTypedAddress() {
        activity.etUrl.setText("http://example.com/typed");
        WebView webView = activity.webView;
        XmAdView banner = activity.mBannerAdView;
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // The test expects the same WebView and banner objects to survive the change and be
        // attached to the new layout's views.
        controller.configurationChange(landscape);

        assertSame(webView, activity.webView);
        assertSame(activity.findViewById(R.id.web_view_placeholder), webView.getParent());
        assertEquals("http://example.com/typed", activity.etUrl.getText().toString());
        assertSame(banner, activity.mBannerAdView);
        assertSame(activity.findViewById(R.id.xm_banner_ad_view), banner);
    }

    @Test
    public void recreationRestoresHistoryWithoutABanner() {
        shadowOf(activity.webView).pushEntryToHistory("http://example.com/");
        shadowOf(activity.webView).pushEntryToHistory("http://example.com/next");

        // A full recreation keeps the WebView history, but no banner view is set on the new
        // activity.
        BrowserActivity recreated = controller.recreate().get();

        assertTrue(recreated.webView.canGoBack());
        assertNull(recreated.mBannerAdView);
    }
}
