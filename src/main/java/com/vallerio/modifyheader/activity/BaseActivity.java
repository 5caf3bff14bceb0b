/*
 * Builds a browser with editable request headers on whatever layout has been set: init binds the
 * views, attaches the single WebView to its placeholder and wires the address field and header
 * buttons, so it must run after the content view is set. Headers live in two SharedPrefUtils
 * files, one for enabled and one for disabled headers. showHeaders rebuilds the list from both
 * after every change. loadUrl sends the enabled file's entries as extra HTTP headers with each
 * page load, including links followed inside the WebView.
 */
package com.vallerio.modifyheader.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallerio.modifyheader.R;
import com.vallerio.modifyheader.model.RowData;
import com.vallerio.modifyheader.utils.SharedPrefUtils;

import java.util.Map;

/**
 * The browser screen's views: the address field, the WebView in its placeholder and the header
 * view, whose enabled headers go with every page request.
 */
public class BaseActivity extends Activity {
    protected WebView webView;
    protected FrameLayout webViewPlaceholder;
    protected EditText etUrl;
    private View headerView;
    private EditText etHeaderName, etHeaderValue;
    private TextView tvNoHeaders;
    private LinearLayout llHeaders;

    /**
     * Binds the views of the current layout. The WebView is created only once, so that a new
     * layout gets the same one back.
     */
    protected void init() {
        webViewPlaceholder = findViewById(R.id.web_view_placeholder);
        etUrl = findViewById(R.id.et_url);
        headerView = findViewById(R.id.header_view);
        etHeaderName = findViewById(R.id.et_header_name);
        etHeaderValue = findViewById(R.id.et_header_value);
        tvNoHeaders = findViewById(R.id.tv_no_headers);
        llHeaders = findViewById(R.id.ll_headers);

        if (webView == null) {
            webView = new WebView(this);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    loadUrl(url);
                    return true;
                }
            });
        }
        // addView throws if the WebView still has a parent, so an earlier placeholder must have
        // released it before init runs again.
        webViewPlaceholder.addView(webView);

        etUrl.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so the field keeps its default handling of them.
            if (actionId != EditorInfo.IME_ACTION_GO)
                return false;
            loadUrl(etUrl.getText().toString());
            return true;
        });
        findViewById(R.id.btn_headers).setOnClickListener(v -> headerView.setVisibility(View.VISIBLE));
        findViewById(R.id.btn_add_header).setOnClickListener(v -> addHeader());
        findViewById(R.id.btn_clear_headers).setOnClickListener(v -> {
            // Rebuilds the list after clearing so the screen matches the stored headers.
            SharedPrefUtils.clearAllPrefs(this);
            showHeaders();
        });

        showHeaders();
    }

    protected boolean isHeaderViewOpen() {
        return headerView.getVisibility() == View.VISIBLE;
    }

    protected void closeHeaderView() {
        headerView.setVisibility(View.GONE);
    }

    // loads the url with the enabled headers; an empty url loads nothing
    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The enabled file is read afresh on every load, so a header change applies to the
            // next page without any other step.
            webView.loadUrl(url, SharedPrefUtils.getSharedPrefsMap(this, SharedPrefUtils.SHARED_PREFS_EN));
        }
    }

    // isPrefExist needs both files opened, which showHeaders() in init() has done
    private void addHeader() {
        String name = etHeaderName.getText().toString();
        // An empty name or a name already stored is refused with a toast; an empty value is
        // allowed.
        if (TextUtils.isEmpty(name) || SharedPrefUtils.isPrefExist(this, name)) {
            Toast.makeText(this, R.string.header_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        // New headers start out enabled.
        SharedPrefUtils.writeToSharedPref(this, name, etHeaderValue.getText().toString(), SharedPrefUtils.SHARED_PREFS_EN);
        etHeaderName.setText("");
        etHeaderValue.setText("");
        showHeaders();
    }

    // rebuilds the list from both files: enabled headers ticked, disabled ones not
    private void showHeaders() {
        // Enabled rows come first, then disabled ones, each in the order the map gives.
        llHeaders.removeAllViews();
        for (String prefName : new String[]{SharedPrefUtils.SHARED_PREFS_EN, SharedPrefUtils.SHARED_PREFS_DI}) {
            for (Map.Entry<String, String> header : SharedPrefUtils.getSharedPrefsMap(this, prefName).entrySet()) {
                addRow(new RowData(header.getKey(), header.getValue()), prefName);
            }
        }
        tvNoHeaders.setVisibility(SharedPrefUtils.atleatOnePrefPresent() ? View.GONE : View.VISIBLE);
    }

    private void addRow(final RowData rowData, final String prefName) {
        // The file this row came from sets its checkbox and decides which file a toggle moves it
        // to.
        final boolean enabled = prefName.equals(SharedPrefUtils.SHARED_PREFS_EN);
        // Inflated against llHeaders for its layout params, but attached only by the addView
        // below.
        View row = getLayoutInflater().inflate(R.layout.header_row, llHeaders, false);
        ((TextView) row.findViewById(R.id.tv_header)).setText(rowData.getHeaderTitle() + ": " + rowData.getHeaderValue());

        CheckBox cbEnabled = row.findViewById(R.id.cb_enabled);
        cbEnabled.setChecked(enabled);
        // A ticked row moves from the enabled file to the disabled one and back again when
        // unticked; the rebuild then draws the box from the file, not from its own toggle.
        cbEnabled.setOnClickListener(v -> {
            SharedPrefUtils.moveSharedPref(this, rowData.getHeaderTitle(), prefName,
                    enabled ? SharedPrefUtils.SHARED_PREFS_DI : SharedPrefUtils.SHARED_PREFS_EN);
            showHeaders();
        });
        row.findViewById(R.id.btn_delete).setOnClickListener(v -> {
            // Removes the header only from the file this row came from.
            SharedPrefUtils.removeSharedPref(this, rowData.getHeaderTitle(), prefName);
            showHeaders();
        });
        llHeaders.addView(row);
    }
}
