/*
 * Shows a browser screen built from the browser layout, holding a WebView and a banner view. A
 * fresh start sets up the banner and loads one ad. A start from saved state only restores the
 * WebView and leaves mBannerAdView null, so every later banner step is skipped.
 * onConfigurationChanged swaps in a new layout and moves the existing WebView and banner view into
 * it, and onDestroy destroys both.
 */
package com.vallerio.modifyheader.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vallerio.modifyheader.R;
import com.galtalin.base.ads.XmAdView;
import com.galtalin.base.ads.XmBannerAdListener;
import com.galtalin.base.ads.XmBannerType;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;

public class BrowserActivity extends BaseActivity {
    /**
     * Null when the activity started from saved state; the later methods check this before
     * touching the banner.
     */
    XmAdView mBannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.browser);

        init();

        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            mBannerAdView = findViewById(R.id.xm_banner_ad_view);
            mBannerAdView.setXmBannerType(XmBannerType.BANNER);
            // The listener only logs load success, failure and clicks; expand, collapse and leave
            // events are ignored.
            XmBannerAdListener adListener = new XmBannerAdListener() {
                @Override
                public void onBannerLoaded(String placementId) {
                    Log.i(BrowserActivity.class.getSimpleName(), "Success:" + placementId);
                }

                @Override
                public void onBannerFailedToLoad(String placementId, XmErrorCode errorCode) {
                    Log.e(BrowserActivity.class.getSimpleName(), placementId);
                }

                @Override
                public void onBannerExpanded(String placementId) {

                }

                @Override
                public void onBannerCollapsed(String placementId) {

                }

                @Override
                public void onBannerClicked(String placementId) {
                    Log.i(BrowserActivity.class.getSimpleName(), "onBannerClicked:" + placementId);
                }

                @Override
                public void onLeaveApplication(String placementId) {

                }
            };
            mBannerAdView.setAdListener(adListener);
            mBannerAdView.loadAd(new XmAdSettings());
        }

    }

    /**
     * Back closes the header view first, then steps back in WebView history, and finishes only
     * when neither applies.
     */
    public void onBackPressed() {
        if (isHeaderViewOpen())
            closeHeaderView();
        else if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    /**
     * Rebuilds the layout in place. The WebView is detached from the old placeholder before the
     * layout is replaced, and the typed URL is read first and written back after init() has run
     * against the new layout. The banner view, when there is one, takes the new layout's banner
     * place, so its loaded banner stays.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A view that has a parent cannot be added to another one, so both views are taken out of
        // their old parents here.
        if (webView != null) {
            webViewPlaceholder.removeView(webView);
        }
        if (mBannerAdView != null) {
            ((ViewGroup) mBannerAdView.getParent()).removeView(mBannerAdView);
        }

        String url = etUrl.getText().toString();

        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.browser);
        if (mBannerAdView != null) {
            View newBannerView = findViewById(R.id.xm_banner_ad_view);
            ViewGroup bannerParent = (ViewGroup) newBannerView.getParent();
            // Using the placeholder's index and layout params keeps the banner in the slot and
            // size the new layout gives it; the placeholder is then removed.
            bannerParent.addView(mBannerAdView, bannerParent.indexOfChild(newBannerView), newBannerView.getLayoutParams());
            bannerParent.removeView(newBannerView);
        }

        init();

        etUrl.setText(url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's state into the bundle that onCreate or onRestoreInstanceState later
        // restores from.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webViewPlaceholder.removeView(webView);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        // Destroyed and then set to null, so nothing reaches the banner after this.
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
            mBannerAdView = null;
        }
    }
}
