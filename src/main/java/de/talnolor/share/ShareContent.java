package de.talnolor.share;

import android.content.Context;
import android.net.Uri;

import de.talnolor.common.R;
import de.talnolor.data.Location2;

/**
 * What the app shares: a subject and a text.
 */
public class ShareContent {

    private final String subject;
    private final String text;

    public ShareContent(String subject, String text) {
        this.subject = subject;
        this.text = text;
    }

    /**
     * A location as its name and the app's link that opens its station board (import?mode=loc).
     */
    public static ShareContent forLocation(Context context, Location2 location) {
        Uri.Builder link = new Uri.Builder().scheme(context.getString(R.string.haf_interapp_intent_filter_scheme))
                .authority("import").appendQueryParameter("mode", "loc").appendQueryParameter("name", location.getName());
        link.appendQueryParameter("lid", location.getLocationId() != null ? location.getLocationId() : "S:" + location.getId());
        return new ShareContent(location.getName(), location.getName() + "\n" + link.build());
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public void shareWith(ShareDispatcher dispatcher) {
        dispatcher.share(this);
    }
}
