/*
 * Intercepts URLs whose scheme is paylib and whose path starts with redirect, and turns them into
 * outcome calls on the owning activity: accept with its query parameters, decline, or technical
 * error. Any other URL is left for the WebView to load. The other overrides have empty bodies,
 * which replace WebViewClient's default handling.
 */
package com.op.android.activities;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.op.android.util.PaymentUtils;

import java.util.HashMap;

class PaymentWebViewClient extends WebViewClient {
	
	/**
	 * Log tag used only when query extraction throws.
	 */
	private static final String TAG = "com.op.android.activities.r";

	BaseWebflowActivity callback;

    public PaymentWebViewClient(BaseWebflowActivity callback) {
        this.callback = callback;
    }

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView the URL was handled here and must not be loaded.
		boolean didStartLoadingActivity = true;

		// Prefix matches only, so anything after "accept", such as a query string, still matches
		// this branch.
		if (url.startsWith("paylib://redirect/accept")) {
			// split the URL and get the query string "?key=value&key=value"
 			String query = extractQuery(url);
 			// send the parameters to the caller
 			HashMap<String, String> queryParameterMap = new HashMap<String, String>(PaymentUtils.parseQuery(query));
 			callback.onAccepted(queryParameterMap);

		} else if (url.startsWith("paylib://redirect/decline")) {
			callback.onDeclined();
		} else if (url.startsWith("paylib://redirect/exception")) {
			callback.onTechnicalError();
		} else {
			// Every non-paylib URL returns false, so the WebView loads it itself.
			didStartLoadingActivity = false;
		}

		return didStartLoadingActivity;
	}
	
	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
	}
	
	/**
	 * Extracts the query string from an URL.
	 * 
	 * <code>
	 * "aaa://bbb/fff?hhh=iii&jjj=kkk" -> "hhh=iii&jjj=kkk"
	 * </code>
	 * 
	 * @param input
	 *            The input string.
	 * @return The extracted query string or <code>null</code>.
	 */
	private String extractQuery(String input) {
		try {
			int idx = input.indexOf("?");
			if (idx >= 0) {
				// A URL ending in '?' yields an empty string rather than null.
				return input.substring(idx + 1);
			}
		} catch (Exception e) {
			android.util.Log.e(TAG, "error", e);
		}
		// Reached when there is no '?' or the lookup threw.
		return null;
	}


}
