/*
 * Shows the system chooser for a plain-text ACTION_SEND intent that carries a ShareContent's
 * subject and text. It starts from the context given at construction.
 */
package de.talnolor.share;

import android.content.Context;
import android.content.Intent;

import de.talnolor.android.sncbnmbs.R;

/**
 * Hands content to the app the user picks to share it with.
 */
public class ShareDispatcher {

    private final Context context;

    public ShareDispatcher(Context context) {
        this.context = context;
    }

    public void share(ShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.getSubject());
        send.putExtra(Intent.EXTRA_TEXT, content.getText());
        // The chooser makes the system ask each time which app receives the text.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.haf_location_share)));
    }
}
