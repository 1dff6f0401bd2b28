/*
 * Keeps a local notification campaign as raw JSON text and defers turning it into push data. parse
 * stores the whole JSON object as a string, together with a MessageHandler. createFollowMessage
 * later passes both to PushData.parse and marks the result as a native notification.
 */
package com.dorbevex.android.internal.object.campaigns;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.object.PushData;

import org.json.JSONObject;

public class LocalNotificationCampaign extends Campaign {

    private MessageHandler mMessageHandler;
    private String pushJsonData;

    public LocalNotificationCampaign() {
    }

    /**
     * Reads only the base Campaign state, matching writeToParcel, which writes nothing more.
     */
    public LocalNotificationCampaign(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<LocalNotificationCampaign> CREATOR = new LocalNotificationCampaignCreator();

    /**
     * obj.toString() keeps the complete object, and the handler is saved for the later
     * PushData.parse call.
     */
    public static Campaign parse(String identifier, JSONObject obj, MessageHandler messageHandler) {
        LocalNotificationCampaign localNotificationCampaign = new LocalNotificationCampaign();
        localNotificationCampaign.setType(CampaignType.LOCAL_NOTIFICATION);
        localNotificationCampaign.setIdentifier(identifier);
        localNotificationCampaign.setPushJsonData(obj.toString());
        localNotificationCampaign.setMessageHandler(messageHandler);
        return localNotificationCampaign;
    }

    public String getPushJsonData() {
        return pushJsonData;
    }

    private void setPushJsonData(String data) {
        this.pushJsonData = data;
    }

    private void setMessageHandler(MessageHandler messageHandler) {
        mMessageHandler = messageHandler;
    }

    @Override
    public FollowMessage createFollowMessage() {
        // Returns null when PushData.parse gives null. Otherwise it returns the push data's own
        // message with type "native" and layout "notif".
        PushData pushData = PushData.parse(pushJsonData, mMessageHandler);
        FollowMessage followMessage = null;
        if (pushData != null) {
            followMessage = pushData.createFollowMessage();
            followMessage.setMessageType("native");
            followMessage.setLayout("notif");
        }
        return followMessage;
    }
}
