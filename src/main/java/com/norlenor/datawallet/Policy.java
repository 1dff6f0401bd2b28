package com.norlenor.datawallet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * A data wallet policy: the JSON the server or the bundled file gives, with its version.
 */
public class Policy {

    private static final String KEY_VERSION = "version";

    /**
     * The policy in force while none is stored.
     */
    public static final Policy VERSION_ZERO = new Policy("0", new JSONObject());

    private final String version;
    private final JSONObject json;

    private Policy(@NonNull String version, @NonNull JSONObject json) {
        this.version = version;
        this.json = json;
    }

    /**
     * A JSON without a version counts as version zero.
     */
    @NonNull
    public static Policy fromJson(@Nullable JSONObject json) {
        if (json == null) {
            return VERSION_ZERO;
        }
        return new Policy(json.optString(KEY_VERSION, VERSION_ZERO.version), json);
    }

    /**
     * A number written as text, e.g. "1.2".
     */
    @NonNull
    public String getVersion() {
        return version;
    }

    /**
     * The policy's JSON, as stored in the database and read back by {@link #fromJson}.
     */
    @Override
    public String toString() {
        return json.toString();
    }
}
