/*
 * Passes the input stream of an opened channel straight to the callback; nothing reads or closes
 * the stream here, so the callback owns it.
 */
package de.talnolor.wear;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.InputStream;

class InputSuccessListener implements OnSuccessListener<InputStream> {
    final WearClient client;
    final ResultCallback callback;

    InputSuccessListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(InputStream inputStream) {
        if (callback != null) callback.onResult(inputStream);
    }
}
