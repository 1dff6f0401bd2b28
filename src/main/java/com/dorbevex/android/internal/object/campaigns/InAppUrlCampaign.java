/*
 * Describes a campaign shown from a web URL. It holds a title, an auto-display flag, string
 * parameters and a DisplayOption. parse requires the URL and title keys and defaults the option
 * and the auto-display flag when they are absent. It also collects the inapp_parameters entries
 * one by one. The Parcel constructor and writeToParcel move the same five fields, after the base
 * state, in one shared order. The two intent helpers build action names by adding fixed suffixes
 * to the app's package name.
 */
package com.dorbevex.android.internal.object.campaigns;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.network.JsonUtils;
import com.dorbevex.android.internal.object.campaigns.option.DisplayOption;
import com.dorbevex.android.internal.utils.Ln;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class that indicates informations about the InApp displayed when a campaign is sent.
 */
public class InAppUrlCampaign extends Campaign {

    private static final Ln logger =
            new Ln(InAppUrlCampaign.class);

    private static final String KEY_INAPP_CONTENT_URL = "inapp_content_url";
    private static final String KEY_INAPP_CONTENT_TITLE = "inapp_content_title";
    private static final String KEY_INAPP_CONTENT_AUTO_DISPLAY = "inapp_content_auto_display";

    /**
     * Suffixes added to the package name by the intent helper methods.
     */
    private static final String RICH_CAMPAIGN_DISPLAY_SUFFIX = ".RICH_CAMPAIGN_VIEW";
    private static final String BROADCAST_RICH_CAMPAIGNS_ACTION_SUFFIX = ".BROADCAST_RICH_CAMPAIGNS_ACTION";

    /** The Inapp URL */
    private String url;

    /** The Inapp title */
    private String title;

    /** The autoDisplay property */
    private boolean isAutoDisplay;

    /** Custom parameters added to the RichCampaign (optionnal) */
    private HashMap<String, String> customParameters = new HashMap<>();

    private DisplayOption displayOption = new DisplayOption();

    /**
     * Presetting the default rich option means that even a campaign parsed from null or empty JSON
     * has a usable option.
     */
    private InAppUrlCampaign() {
       displayOption = createRichDefaultOption();
    }

    /**
     * The auto-display flag travels as an int, where 1 means true. The parameters map travels as a
     * Serializable and is cast back to a HashMap.
     */
    InAppUrlCampaign(Parcel parcel){
        super(parcel);
        url = parcel.readString();
        title = parcel.readString();
        isAutoDisplay = parcel.readInt() == 1;
        customParameters = (HashMap<String, String>) parcel.readSerializable();
        displayOption  = parcel.readParcelable(DisplayOption.class.getClassLoader());
    }

    /**
     * Parses the campaign from JSON object.
     * @param jsonObject the JSON Object.
     * @return  A campaign, left unfilled when the jsonObject is null or empty.
     * @throws JSONException when a required field is missing or has the wrong type.
     */
    public static InAppUrlCampaign parse(String identifier, JSONObject jsonObject) throws JSONException {
        InAppUrlCampaign inAppCampaign = new InAppUrlCampaign();

        // toString() gives "{}" only for an object with no keys, so such an object is treated like
        // null and the campaign is left unfilled.
        if (jsonObject != null && !jsonObject.toString().equals("{}")) {
            inAppCampaign.setIdentifier(identifier);
            inAppCampaign.setType(CampaignType.IN_APP_URL);
            // getString throws when url or title is missing, and that JSONException propagates out
            // of parse.
            inAppCampaign.setUrl(jsonObject.getString(KEY_INAPP_CONTENT_URL));
            inAppCampaign.setTitle(jsonObject.getString(KEY_INAPP_CONTENT_TITLE));
            // createOption may return null. The default rich option then takes its place, so
            // displayOption is never set to null here.
            DisplayOption option = DisplayOption.createOption(jsonObject);
            if (option == null) {
                option = createRichDefaultOption();
            }
            inAppCampaign.displayOption = option;

            // An absent key means auto display is on. A present value that getBoolean cannot read
            // as a boolean throws out of parse.
            if (JsonUtils.isValuePresentForKey(jsonObject, KEY_INAPP_CONTENT_AUTO_DISPLAY)) {
                inAppCampaign.setAutoDisplay(jsonObject.getBoolean(KEY_INAPP_CONTENT_AUTO_DISPLAY));
            } else {
                inAppCampaign.setAutoDisplay(true);
            }

            inAppCampaign.customParameters = parseInAppParams(jsonObject);
        }

        return inAppCampaign;
    }

    /**
     * Parses the custom parameters of the in-app campaign.
     * @param jsonObject the JSON Object.
     * */
    private static HashMap<String, String> parseInAppParams(JSONObject jsonObject) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        // getJSONObject throws when the value is not an object, and that error propagates to
        // parse's caller.
        if (JsonUtils.isValuePresentForKey(jsonObject, "inapp_parameters")) {

            JSONObject object = jsonObject.getJSONObject("inapp_parameters");
            if (object != null) {
                Iterator<String> keys = object.keys();

                while (keys.hasNext()) {
                    String key;
                    // The try is inside the loop, so an unreadable entry is skipped while the
                    // other entries are still collected.
                    try {
                        key = keys.next();
                        String value = object.getString(key);
                        map.put(key, value);
                    } catch (JSONException e) {
                        logger.e("Cannot parse campaign inapp parameters", e);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns the inApp URL.
     * @return the URL.
     */
    public String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the inApp title.
     * @return the title.
     */
    public String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns true if this inApp must automatically be displayed. False otherwise.
     * @return isAutoDisplay true if automatically displayed.
     */
    public boolean isAutoDisplay() {
        return isAutoDisplay;
    }

    private void setAutoDisplay(boolean autoDisplay) {
        isAutoDisplay = autoDisplay;
    }

    /**
     * Example: the package com.example.app gives "com.example.app.RICH_CAMPAIGN_VIEW".
     */
    public String getIntentTargetHandlerForDisplay(Context context) {
        return context.getPackageName() + RICH_CAMPAIGN_DISPLAY_SUFFIX;
    }

    public String getIntentTargetHandlerForBroadcast(Context context) {
        return context.getPackageName() + BROADCAST_RICH_CAMPAIGNS_ACTION_SUFFIX;
    }

    public HashMap<String, String> getCustomParameters() {
        return customParameters;
    }

    @NonNull
    @Override
    public FollowMessage createFollowMessage() {
        // The layout is always "fullscreen", whatever displayOption says.
        FollowMessage followMessage = super.createFollowMessage();
        followMessage.setUrl(url);
        followMessage.setTitle(title);
        followMessage.setMessageType("url");
        followMessage.setLayout("fullscreen");
        return followMessage;
    }

    /**
     * Applies each no-argument DisplayOption setter to a fresh option. The values they set are
     * decided by DisplayOption.
     */
    private static DisplayOption createRichDefaultOption() {
        DisplayOption option = new DisplayOption();
        option.setSizeHorizontal();
        option.setSizeVertical();
        option.setCloseButtonAppearTime();
        option.setHasCloseButton();
        return option;
    }

    public DisplayOption getDisplayOption() {
        return displayOption;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads: the base state first, then url,
        // title, the flag as 0 or 1, the map and the option.
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(isAutoDisplay ? 1 : 0);
        dest.writeSerializable(customParameters);
        dest.writeParcelable(displayOption, flags);
    }

    public static final Parcelable.Creator<InAppUrlCampaign> CREATOR
            = new InAppUrlCampaignCreator();
}
