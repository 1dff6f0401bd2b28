package com.dorbevex.android.internal.network;

import java.io.File;

import org.json.JSONObject;

/**
 * A request body: JSON for POST, a file for PUT, neither for GET.
 */
public class HTTPBody {

    private final JSONObject json;
    private final File file;

    public HTTPBody(JSONObject json) {
        this.json = json;
        this.file = null;
    }

    public HTTPBody(File file) {
        this.json = null;
        this.file = file;
    }

    public JSONObject getJson() {
        return json;
    }

    public File getFile() {
        return file;
    }
}
