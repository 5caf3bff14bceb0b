package com.vallerio.modifyheader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtalin.base.GaltaLin;
import com.vallerio.modifyheader.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import adserver.AdServer;

/**
 * Starts the app the way its host does, with Robolectric in Android's place: BaseApp and the
 * launcher BrowserActivity from the manifest, and the ad server stand-in where the manifest points
 * the ad SDK. Types the headers of -Dheader=Name:Value[,Name:Value...] into the header view and
 * the address of -Durl= into the address field, presses Go, and prints what the WebView was asked
 * to load, what the banner listener was told and what the ad server received:
 * mvn -q test -Dtest=Launch -Durl=http://example.com/ -Dheader=X-One:1,X-Two:2
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        AdServer adServer = new AdServer(new URL(GaltaLin.getAdServerUrl()).getPort());
        adServer.start();
        try {
            BrowserActivity activity = Robolectric.setupActivity(BrowserActivity.class);

            activity.findViewById(R.id.btn_headers).performClick();
            for (String header : System.getProperty("header", "").split(",")) {
                if (header.contains(":")) {
                    ((TextView) activity.findViewById(R.id.et_header_name)).setText(header.substring(0, header.indexOf(':')));
                    ((TextView) activity.findViewById(R.id.et_header_value)).setText(header.substring(header.indexOf(':') + 1));
                    activity.findViewById(R.id.btn_add_header).performClick();
                }
            }
            EditText etUrl = activity.findViewById(R.id.et_url);
            etUrl.setText(System.getProperty("url", ""));
            etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);

            // the main looper runs until the banner's answer is in and its tracking has arrived
            long deadline = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < deadline && (ShadowLog.getLogsForTag("BrowserActivity").isEmpty()
                    || adServer.received().stream().noneMatch(request -> request.startsWith("GET /track/impression")))) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.web_view_placeholder)).getChildAt(0);
            System.out.println("WebView asked to load: " + shadowOf(webView).getLastLoadedUrl());
            System.out.println("with headers: " + shadowOf(webView).getLastAdditionalHttpHeaders());
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Header refused: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("Banner shown: " + ((FrameLayout) activity.findViewById(R.id.xm_banner_ad_view)).getChildAt(0));
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BrowserActivity")) {
                System.out.println("Banner listener told: " + item.msg);
            }
            for (String request : adServer.received()) {
                System.out.println("Ad server received: " + request);
            }
        } finally {
            adServer.stop();
        }
    }
}
