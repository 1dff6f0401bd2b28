package de.talnolor.android;

import android.content.Context;
import android.widget.Toast;

/**
 * Posted to the UI thread to close the loading dialog and show a short toast saying the load
 * failed.
 */
class LoadFailedToast implements Runnable {
    final InterAppUriHandler owner;
    final Context context;

    LoadFailedToast(InterAppUriHandler owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.loadingDialog.dismiss();
        Toast.makeText(context, de.talnolor.android.sncbnmbs.R.string.haf_push_load_failed, Toast.LENGTH_SHORT).show();
    }
}
