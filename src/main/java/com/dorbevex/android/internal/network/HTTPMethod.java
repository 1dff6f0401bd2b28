/*
 * Verbs of SDK requests: GET downloads, POST sends JSON, PUT sends files.
 */
package com.dorbevex.android.internal.network;

public enum HTTPMethod {
    GET,
    POST,
    PUT
}
