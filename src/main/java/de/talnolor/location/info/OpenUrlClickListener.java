/*
 * Opens a URL in an activity that handles ACTION_VIEW. The intent is started only when the
 * fragment is attached and some activity resolves it, so a click on a device without one does
 * nothing instead of throwing.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener implements View.OnClickListener {
    final LocationInfoFragment fragment;
    final String url;

    OpenUrlClickListener(LocationInfoFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Context context = fragment.getContext();
        if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
            fragment.startActivity(intent);
        }
    }

}
