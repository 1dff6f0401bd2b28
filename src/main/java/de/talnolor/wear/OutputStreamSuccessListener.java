/*
 * Hands the output stream of an opened channel directly to the callback without writing to it or
 * closing it, so the callback has to close it when done.
 */
package de.talnolor.wear;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.OutputStream;

class OutputStreamSuccessListener implements OnSuccessListener<OutputStream> {
    final WearClient client;
    final ResultCallback callback;

    OutputStreamSuccessListener(WearClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(OutputStream outputStream) {
        if (callback != null) {
            callback.onResult(outputStream);
        }
    }
}
