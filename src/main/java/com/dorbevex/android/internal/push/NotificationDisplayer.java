/*
 * Chooses the expanded style of a push notification from its PushData: big text showing the
 * message, or big picture with a bitmap and the message as summary text. isTextOnly and hasImage
 * are exact opposites, both keyed on whether the attachment is null or empty.
 */
package com.dorbevex.android.internal.push;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dorbevex.android.internal.object.PushData;

class NotificationDisplayer {

    private final PushData pushData;

    public NotificationDisplayer(PushData pushData) {
        this.pushData = pushData;
    }

    public void updateBuilder(NotificationCompat.Builder builder, String message) {
        builder
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));
    }

    public void updateBuilder(NotificationCompat.Builder builder, Bitmap largeIcon) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setSummaryText(pushData.getMessage());
        bigPictureStyle.bigPicture(largeIcon);
        builder.setStyle(bigPictureStyle);
    }

    public boolean isTextOnly() {
        return TextUtils.isEmpty(pushData.getAttachment());
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(pushData.getAttachment());
    }

}
