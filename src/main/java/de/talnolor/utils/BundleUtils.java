package de.talnolor.utils;

import android.os.Bundle;

public class BundleUtils {

    /**
     * @return a bundle holding a request's serialize text under "request"
     */
    public static Bundle fromString(String serialized) {
        Bundle bundle = new Bundle();
        bundle.putString("request", serialized);
        return bundle;
    }
}
