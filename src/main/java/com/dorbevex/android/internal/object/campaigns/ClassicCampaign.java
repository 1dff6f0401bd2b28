/*
 * Holds the title, text, dismiss label and button list of a campaign of the CLASSIC type. parse
 * builds the object from a campaign's contents object, and Campaign.parse then fills in the shared
 * fields such as name, dates, delay and triggers. writeToParcel appends the four fields after the
 * base class fields, and the Parcel constructor reads them back in that same order. After reading,
 * it gets a message handler through a component init callback and passes it to each restored
 * button. createFollowMessage adds the body, the title and fixed type and layout values to the
 * base message.
 */
package com.dorbevex.android.internal.object.campaigns;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.object.campaigns.content.CampaignButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@code ClassicCampaign} class is the implementation of a
 * campaign, when the campaign type is a classic one.
 */
public class ClassicCampaign extends Campaign {

    /* JSON keys */
    private static final String KEY_DISMISS_BTN = "dismiss_btn";
    private static final String KEY_BUTTONS = "buttons";
    private static final String KEY_MESSAGE_TITLE = "message_title";
    private static final String KEY_MESSAGE_CONTENTS = "message_contents";

    /* Members */
    private String title;
    private String text;
    private String dismissButtonText;
    private List<CampaignButton> campaignButtons;
    /**
     * Set only by the Parcel constructor; parse hands its handler straight to the buttons and
     * leaves this field unset.
     */
    MessageHandler mMessageHandler;

    /**
     * @return the messageTitle
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title String
     */
    private void setTitle(final String title) {
        this.title = title;
    }

    /**
     * @return the messageText
     */
    public String getText() {
        return text;
    }

    /**
     * @param text String
     */
    private void setText(final String text) {
        this.text = text;
    }

    /**
     * @return the btnDismiss
     */
    public String getDismissButtonText() {
        return dismissButtonText;
    }

    /**
     * @param dismissButtonText String
     */
    private void setDismissButtonText(final String dismissButtonText) {
        this.dismissButtonText = dismissButtonText;
    }

    /**
     * @return List of CampaignButton
     */
    public List<CampaignButton> getCampaignButtons() {
        return campaignButtons;
    }

    /**
     * @param campaignButtons List of CampaignButton
     */
    private void setCampaignButtons(final List<CampaignButton> campaignButtons) {
        this.campaignButtons = campaignButtons;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must be written first because the Parcel constructor calls super(in)
        // before it reads the fields below, so both sides must keep the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(dismissButtonText);
        // Read back with CampaignButton's class loader, which the list elements need in order to
        // be rebuilt.
        dest.writeList(campaignButtons);
    }

    @NonNull
    @Override
    public FollowMessage createFollowMessage() {
        FollowMessage fm = super.createFollowMessage();
        fm.setBody(text);
        fm.setTitle(title);
        // These fixed values mark every classic campaign's follow message as a native popup.
        fm.setMessageType("native");
        fm.setLayout("popup");
        return fm;
    }

    public ClassicCampaign() {
        // Do nothing
    }

    /**
     * Restores the field values from a parcel.
     *
     * @param in Parcel
     */
    public ClassicCampaign(Parcel in) {
        super(in);
        title = in.readString();
        text = in.readString();
        dismissButtonText = in.readString();
        // readList adds to an existing list, so the list has to be created before the call.
        campaignButtons = new ArrayList<>();
        in.readList(campaignButtons, CampaignButton.class.getClassLoader());

        // The loop below uses whatever value mMessageHandler holds once componentInit returns.
        NorleNorInternal.componentInit(new FaInternalComponent() {
            @Override
            public void init(@NonNull Hub hub) {
                mMessageHandler = hub.getMessageHandler();
            }
        });

        for (CampaignButton campaignButton : campaignButtons) {
            campaignButton.setMessageHandler(mMessageHandler);
        }
    }

    /**
     * Each getString or getJSONArray throws JSONException when its key is missing, so content
     * without, for example, "buttons" fails the whole Campaign.parse call instead of returning
     * null.
     */
    public static ClassicCampaign parse(String identifier, JSONObject jsonObjectContent, MessageHandler messageHandler) throws JSONException {

        ClassicCampaign classicCampaign = new ClassicCampaign();

        classicCampaign.setType(CampaignType.CLASSIC);
        classicCampaign.setIdentifier(identifier);
        classicCampaign.setTitle(jsonObjectContent.getString(KEY_MESSAGE_TITLE));
        classicCampaign.setText(jsonObjectContent.getString(KEY_MESSAGE_CONTENTS));
        classicCampaign.setDismissButtonText(jsonObjectContent.getString(KEY_DISMISS_BTN));
        // The handler given to parse goes to every parsed button here.
        classicCampaign.setCampaignButtons(CampaignButton.parseList(jsonObjectContent.getJSONArray(KEY_BUTTONS), messageHandler));

        return classicCampaign;
    }

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<ClassicCampaign> CREATOR = new Parcelable.Creator<ClassicCampaign>() {
        @Override
        public ClassicCampaign createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which restores both the base fields and the
            // classic fields.
            return new ClassicCampaign(in);
        }

        @Override
        public ClassicCampaign[] newArray(int size) {
            return new ClassicCampaign[size];
        }
    };

}
