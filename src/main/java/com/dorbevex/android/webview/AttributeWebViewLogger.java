/*
 * Lets page JavaScript set user attributes through a WebView bridge. Each @JavascriptInterface
 * method forwards its arguments unchanged to NorleNor$UserAttributes, or to NorleNor for the user
 * id, with no validation here. Boxed and primitive overloads exist for numbers and gender. Dates
 * arrive as milliseconds since the Unix epoch, such as the value of a JavaScript Date.getTime()
 * call, and are wrapped in java.util.Date.
 */
package com.dorbevex.android.webview;

import com.norlenor.NorleNor$Gender;
import android.webkit.JavascriptInterface;

import com.norlenor.NorleNor;
import com.norlenor.NorleNor$UserAttributes;

import java.util.Date;

public class AttributeWebViewLogger {

    @JavascriptInterface
    public void setFirstName(String arg) {
        NorleNor$UserAttributes.setFirstName(arg);
    }

    @JavascriptInterface
    public void setLastName(String arg) {
        NorleNor$UserAttributes.setLastName(arg);
    }

    @JavascriptInterface
    public void setEmail(String emailAddress) {
        NorleNor$UserAttributes.setEmail(emailAddress);
    }

    /**
     * A null value is forwarded as null. Any non-zero value is forwarded as it is, for example 2
     * becomes setGender(2).
     */
    @JavascriptInterface
    public void setGender(Integer value) {
        // 0 clears the gender
        if (value == null || value != 0) {
            NorleNor$UserAttributes.setGender(value);
        } else {
            NorleNor$UserAttributes.setGender((Integer) null);
        }
    }

    /**
     * The primitive form follows the same mapping as the boxed one: 0 is sent as null and, for
     * example, 3 is boxed and sent as 3.
     */
    @JavascriptInterface
    public void setGender(int value) {
        if (value == 0) {
            NorleNor$UserAttributes.setGender((Integer) null);
        } else {
            NorleNor$UserAttributes.setGender(Integer.valueOf(value));
        }
    }

    @JavascriptInterface
    public void setGender(NorleNor$Gender value) {
        NorleNor$UserAttributes.setGender(value);
    }

    @JavascriptInterface
    public void setCountry(String value) {
        NorleNor$UserAttributes.setCountry(value);
    }

    @JavascriptInterface
    public void setCity(String value) {
        NorleNor$UserAttributes.setCity(value);
    }

    @JavascriptInterface
    public void setRegion(String value) {
        NorleNor$UserAttributes.setRegion(value);
    }

    @JavascriptInterface
    public void setProfilePictureUrl(String value) {
        NorleNor$UserAttributes.setProfilePictureUrl(value);
    }

    /**
     * The primitive int, long and double overloads box their value before forwarding, so the
     * attribute store sees the same types as the boxed overloads.
     */
    @JavascriptInterface
    public void setNumber(String key, int value) {
        NorleNor$UserAttributes.setNumber(key, Integer.valueOf(value));
    }

    @JavascriptInterface
    public void setNumber(String key, Integer value) {
        NorleNor$UserAttributes.setNumber(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, Double value) {
        NorleNor$UserAttributes.setNumber(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, Long value) {
        NorleNor$UserAttributes.setNumber(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, long value) {
        NorleNor$UserAttributes.setNumber(key, Long.valueOf(value));
    }

    @JavascriptInterface
    public void setNumber(String key, double value) {
        NorleNor$UserAttributes.setNumber(key, Double.valueOf(value));
    }

    /**
     * The milliseconds become a Date as they are; no time zone or rounding is applied here.
     */
    @JavascriptInterface
    public void __setDateTime(String key, long milliseconds) {
        NorleNor$UserAttributes.setDateTime(key, new Date(milliseconds));
    }

    @JavascriptInterface
    public void __setDate(String key, long milliseconds) {
        NorleNor$UserAttributes.setDate(key, new Date(milliseconds));
    }

    @JavascriptInterface
    public void clear(String key) {
        NorleNor$UserAttributes.clear(key);
    }

    @JavascriptInterface
    public void setString(String key, String value) {
        NorleNor$UserAttributes.setString(key, value);
    }

    @JavascriptInterface
    public void setBoolean(String key, Boolean value) {
        NorleNor$UserAttributes.setBoolean(key, value);
    }

    /**
     * The user id goes to NorleNor itself, not to the attribute store.
     */
    @JavascriptInterface
    public void setUserId(String userId) {NorleNor.setUserId(userId);}

    @JavascriptInterface
    public void addToSet(String key, String value) {
        NorleNor$UserAttributes.addToSet(key, value);
    }

    @JavascriptInterface
    public void removeFromSet(String key, String value) {
        NorleNor$UserAttributes.removeFromSet(key, value);
    }

    @JavascriptInterface
    public void clearSet(String key) {
        NorleNor$UserAttributes.clearSet(key);
    }
}
