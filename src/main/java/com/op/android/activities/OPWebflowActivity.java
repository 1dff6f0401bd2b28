/*
 * Shows the HTML fragment from the HTML extra in a JavaScript-enabled WebView and returns the
 * flow's outcome to the calling activity. The WebView uses a PaymentWebViewClient built with this
 * activity. Each of the three callbacks puts an OutcomeHolder under RESULT_3D_SEC, sets RESULT_OK
 * and finishes. The caller can therefore tell decline, error and acceptance apart only by that
 * holder. The MODE_WEB_VIEW extra selects web-auth mode, which changes the title and adds the
 * accepted parameters to the result.
 */
package com.op.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.op.android.response.Outcome;
import com.op.android.response.OutcomeHolder;
import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

import java.util.HashMap;

public class OPWebflowActivity extends BaseWebflowActivity {

    private static final String TAG = OPWebflowActivity.class.getName();

    private String mode;
    WebView webView;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PaymentUtils.getResourceId(this, ResourceType.LAYOUT, "dialog_3d_secure"));
        Intent intent = getIntent();

        String html = intent.getStringExtra("HTML");
        mode = intent.getStringExtra("MODE_WEB_VIEW");

        if (isWebAuthMode()) {
            setTitle(getStringResource("dialog_web_auth"));
        } else {
            setTitle(getStringResource("dialog_3D_secure"));
        }

        // A missing HTML extra is concatenated as the text null inside the body.
        html = "<html><head></head><body>" + html + "</body></html>";

        PaymentWebViewClient webViewClient = new PaymentWebViewClient(this);
        webView = (WebView) findViewById(PaymentUtils.getResourceId(this, ResourceType.ID, "webview"));
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.clearSslPreferences();
    }

    private String getStringResource(final String key) {
        return getString(PaymentUtils.getResourceId(this, ResourceType.STRING, key));
    }

    @Override
    public void onDeclined() {
        Intent intent = new Intent();
        intent.putExtra("RESULT_3D_SEC", new OutcomeHolder(Outcome.DECLINED));

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTechnicalError() {
        Intent intent = new Intent();
        intent.putExtra("RESULT_3D_SEC", new OutcomeHolder(Outcome.TECHNICAL_ERROR));

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAccepted(final HashMap<String, String> parameters) {
        Intent intent = new Intent();

        // Both modes report ACCEPTED; only web-auth mode also returns the parameter map under
        // RESULT_WEB_AUTH.
        if (!isWebAuthMode()) {
            intent.putExtra("RESULT_3D_SEC", new OutcomeHolder(Outcome.ACCEPTED));
        } else {
            intent.putExtra("RESULT_3D_SEC", new OutcomeHolder(Outcome.ACCEPTED));
            intent.putExtra("RESULT_WEB_AUTH", parameters);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean isWebAuthMode() {
        // A missing MODE_WEB_VIEW extra leaves mode null, which counts as not web-auth; the match
        // with MODE_WEB_AUTH must be exact.
        return (mode != null) ? mode.equals("MODE_WEB_AUTH") : false;
    }

}
