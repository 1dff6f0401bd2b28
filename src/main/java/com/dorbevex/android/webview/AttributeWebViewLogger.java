package com.dorbevex.android.webview;

import android.webkit.JavascriptInterface;

import com.norlenor.NorleNor;
import com.norlenor.NorleNor.UserAttributes;

import java.util.Date;

public class AttributeWebViewLogger {

    @JavascriptInterface
    public void setFirstName(String arg) {
        UserAttributes.setFirstName(arg);
    }

    @JavascriptInterface
    public void setLastName(String arg) {
        UserAttributes.setLastName(arg);
    }

    @JavascriptInterface
    public void setEmail(String emailAddress) {
        UserAttributes.setEmail(emailAddress);
    }

    @JavascriptInterface
    public void setGender(Integer value) {
        // 0 clears the gender
        if (value == null || value != 0) {
            UserAttributes.setGender(value);
        } else {
            UserAttributes.setGender((Integer) null);
        }
    }

    @JavascriptInterface
    public void setGender(int value) {
        if (value == 0) {
            UserAttributes.setGender((Integer) null);
        } else {
            UserAttributes.setGender(Integer.valueOf(value));
        }
    }

    @JavascriptInterface
    public void setGender(NorleNor.Gender value) {
        UserAttributes.setGender(value);
    }

    @JavascriptInterface
    public void setCountry(String value) {
        UserAttributes.setCountry(value);
    }

    @JavascriptInterface
    public void setCity(String value) {
        UserAttributes.setCity(value);
    }

    @JavascriptInterface
    public void setRegion(String value) {
        UserAttributes.setRegion(value);
    }

    @JavascriptInterface
    public void setProfilePictureUrl(String value) {
        UserAttributes.setProfilePictureUrl(value);
    }

    @JavascriptInterface
    public void setNumber(String key, int value) {
        UserAttributes.setNumber(key, Integer.valueOf(value));
    }

    @JavascriptInterface
    public void setNumber(String key, Integer value) {
        UserAttributes.setNumber(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, Double value) {
        UserAttributes.setNumber(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, Long value) {
        UserAttributes.setNumber(key, value);
    }

    @JavascriptInterface
    public void setNumber(String key, long value) {
        UserAttributes.setNumber(key, Long.valueOf(value));
    }

    @JavascriptInterface
    public void setNumber(String key, double value) {
        UserAttributes.setNumber(key, Double.valueOf(value));
    }

    @JavascriptInterface
    public void __setDateTime(String key, long milliseconds) {
        UserAttributes.setDateTime(key, new Date(milliseconds));
    }

    @JavascriptInterface
    public void __setDate(String key, long milliseconds) {
        UserAttributes.setDate(key, new Date(milliseconds));
    }

    @JavascriptInterface
    public void clear(String key) {
        UserAttributes.clear(key);
    }

    @JavascriptInterface
    public void setString(String key, String value) {
        UserAttributes.setString(key, value);
    }

    @JavascriptInterface
    public void setBoolean(String key, Boolean value) {
        UserAttributes.setBoolean(key, value);
    }

    @JavascriptInterface
    public void setUserId(String userId) {NorleNor.setUserId(userId);}

    @JavascriptInterface
    public void addToSet(String key, String value) {
        UserAttributes.addToSet(key, value);
    }

    @JavascriptInterface
    public void removeFromSet(String key, String value) {
        UserAttributes.removeFromSet(key, value);
    }

    @JavascriptInterface
    public void clearSet(String key) {
        UserAttributes.clearSet(key);
    }
}
