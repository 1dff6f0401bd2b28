/*
 * Captures the gateway's reply from a redirect's Location header instead of following the
 * redirect. It parses that URL's query string into upper-cased keys, stores the map and a
 * redirected flag on the owning PaymentClient, and returns false so the client stops at the
 * redirect response.
 */
package com.op.android.response;

import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class LocationRedirectHandler extends DefaultRedirectHandler {

    final PaymentClient owner;

    LocationRedirectHandler(PaymentClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        // Only the first Location header is used. If the URL has no "?", indexOf gives -1, so the
        // whole URL is parsed as the query. A pair is kept only if "=" splits it into exactly two
        // parts: "a=b" is kept, while "flag" and "a=b=c" are dropped. Values stay URL-encoded.
        if (response.getHeaders("Location").length > 0) {
            owner.redirected = true;
            String location = response.getHeaders("Location")[0].getValue();
            String queryString = location.substring(location.indexOf("?") + 1);
            String[] splitAnd = queryString.split("&");
            HashMap<String, String> result = new HashMap<String, String>(splitAnd.length);
            for (String pair : splitAnd) {
                String[] keyValue = pair.split("=");
                if(keyValue.length==2){
                    result.put(keyValue[0].toUpperCase(Locale.US), keyValue[1]);
                }
            }
            owner.responseParams =  result;
        } else {
            // With no Location header the reply map is emptied, but redirected stays false, so
            // doRequest still parses the response body.
            owner.responseParams = new HashMap<String, String>();
        }
        return false;
    }
}
