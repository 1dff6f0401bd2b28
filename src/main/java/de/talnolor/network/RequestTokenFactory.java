/*
 * Hands out a new, uncancelled RequestToken on each call; the context is not read.
 */
package de.talnolor.network;

import android.content.Context;

public final class RequestTokenFactory {

    private RequestTokenFactory() {
    }

    public static RequestToken create(Context context) {
        return new RequestToken();
    }
}
