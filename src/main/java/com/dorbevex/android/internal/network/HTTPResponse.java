/*
 * Holds a status code with an untyped result; the JSON and File subclasses narrow getResult by
 * casting. The two-argument constructor is package-private, so outside code builds answers only
 * through the subclasses or the empty one.
 */
package com.dorbevex.android.internal.network;

/**
 * A server answer. The plain one, status -1, stands for no answer at all.
 */
public class HTTPResponse {

    private final int statusCode;
    private final Object response;

    public HTTPResponse() {
        this(-1, null);
    }

    HTTPResponse(int statusCode, Object response) {
        this.statusCode = statusCode;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getResponse() {
        return response;
    }

    public static class JSON extends HTTPResponse {
        public JSON(int statusCode, org.json.JSONObject result) {
            super(statusCode, result);
        }

        public org.json.JSONObject getResult() {
            return (org.json.JSONObject) getResponse();
        }
    }

    /**
     * Named File, so java.io.File is written out in full inside this class.
     */
    public static class File extends HTTPResponse {
        public File(int statusCode, java.io.File result) {
            super(statusCode, result);
        }

        public java.io.File getResult() {
            return (java.io.File) getResponse();
        }
    }
}
