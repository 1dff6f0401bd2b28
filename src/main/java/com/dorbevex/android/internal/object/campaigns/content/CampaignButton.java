package com.dorbevex.android.internal.object.campaigns.content;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.activities.FaWebViewActivity;
import com.dorbevex.android.internal.network.JsonUtils;
import com.dorbevex.android.internal.utils.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignButton implements Parcelable {
    private static final Ln logger = new Ln(CampaignButton.class);

    private static final String KEY_ACTION = "action";
    private static final String KEY_URL = "url";
    private static final String KEY_SECTION = "section";
    private static final String KEY_TEXT = "text";
    private static final String KEY_PARAMETERS = "parameters";
    private static final String KEY_IDENTIFIER = "identifier";

    public static final Parcelable.Creator<CampaignButton> CREATOR = new Parcelable.Creator<CampaignButton>() {
        @Override
        public CampaignButton createFromParcel(Parcel in) {
            return new CampaignButton(in);
        }

        @Override
        public CampaignButton[] newArray(int size) {
            return new CampaignButton[size];
        }
    };

    private String identifier;
    private String text;
    private Action action;
    private String url;
    private String section;
    private HashMap<String, String> parameters = new HashMap<>();

    private MessageHandler messageHandler;

    protected CampaignButton() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them: identifier, text, url, section,
     * the action, then the parameters map. Both methods must change together.
     */
    protected CampaignButton(Parcel in) {
        identifier = in.readString();
        text = in.readString();
        url = in.readString();
        section = in.readString();
        action = (Action) in.readSerializable();
        parameters = (HashMap) in.readSerializable();
    }

    /**
     * Parses a list of buttons. Buttons that can't be parsed are skipped.
     */
    public static List<CampaignButton> parseList(JSONArray buttonsJson, MessageHandler callbackHandler) {
        List<CampaignButton> buttons = new ArrayList<>();

        // A failing entry is logged and skipped, so the remaining buttons are still returned. This
        // covers entries that are not objects and entries missing a required key. An empty array
        // gives an empty list.
        for (int i = 0; i < buttonsJson.length(); i++) {
            try {
                CampaignButton campaignButton = CampaignButton.parse(buttonsJson.getJSONObject(i), callbackHandler);
                buttons.add(campaignButton);
            } catch (JSONException e) {
                logger.e("Couldn't parse the button.");
            }
        }

        return buttons;
    }

    public static CampaignButton parse(JSONObject campaignButtonJson, MessageHandler callbackHandler)
            throws JSONException {
        CampaignButton button = new CampaignButton();
        // identifier, text and action are required; a missing one throws JSONException. url,
        // section and parameters are optional.
        button.identifier = campaignButtonJson.getString(KEY_IDENTIFIER);
        button.text = campaignButtonJson.getString(KEY_TEXT);
        button.setAction(campaignButtonJson.getString(KEY_ACTION));
        button.messageHandler = callbackHandler;
        if (campaignButtonJson.has(KEY_URL)) {
            button.url = campaignButtonJson.getString(KEY_URL);
        }
        if (JsonUtils.isValuePresentForKey(campaignButtonJson, KEY_SECTION)) {
            // section must be readable as an int and is stored as its decimal string, so 3 becomes
            // "3".
            button.section = String.valueOf(campaignButtonJson.getInt(KEY_SECTION));
        }

        if (JsonUtils.isValuePresentForKey(campaignButtonJson, KEY_PARAMETERS)) {
            JSONObject parametersJson = campaignButtonJson.getJSONObject(KEY_PARAMETERS);
            Iterator<String> iter = parametersJson.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Only keys that pass isValuePresentForKey are copied. Values are read with
                // getString, so a number such as 2 is stored as "2".
                if (JsonUtils.isValuePresentForKey(parametersJson, key)) {
                    button.parameters.put(key, parametersJson.getString(key));
                }
            }
        }

        return button;
    }

    public String jsonRepresentation() throws JSONException {
        JSONObject campaignButtonJson = new JSONObject();

        campaignButtonJson.put(KEY_IDENTIFIER, identifier);
        campaignButtonJson.put(KEY_TEXT, text);
        campaignButtonJson.put(KEY_ACTION, action);

        if (url != null) {
            campaignButtonJson.put(KEY_URL, url);
        }

        if (section != null) {
            campaignButtonJson.put(KEY_SECTION, section);
        }

        // parameters is written as the object that parse reads, even when the map is empty.
        JSONObject paramsJson = new JSONObject();
        for (String key : parameters.keySet()) {
            paramsJson.put(key, parameters.get(key));
        }

        campaignButtonJson.put(KEY_PARAMETERS, paramsJson);

        return campaignButtonJson.toString();
    }

    /**
     * Useful to know if the action is an Action.POSITIVE.
     * <p>In that case, theInApp can be dismissed to avoid to show it again.</p>
     */
    public boolean isPositive() {
        return action == Action.POSITIVE;
    }

    /**
     * Useful to know if the action is an Action.NEGATIVE.
     * <p>In that case, if the In-App message can't be closed, you must manually dismiss it.</p>
     */
    public boolean isNegative() {
        return action == Action.NEGATIVE;
    }

    /** Returns the id of the button. */
    public String getIdentifier() {
        return identifier;
    }

    /** Returns the text of the button. */
    public String getText() {
        return text;
    }

    /** Returns the url that will be opened when the button is clicked. */
    public String getUrl() {
        return url;
    }

    /** Return the identifier of the section when the button is clicked */
    public String getSection() {
        return section;
    }

    /** Return all the parameters */
    public Map<String,String> getParameters() {
        return parameters;
    }

    public Action getAction() {
        return action;
    }

    private void setAction(String actionStr) {
        // Matching ignores case. Any other string, including null, maps to POSITIVE.
        if ("url".equalsIgnoreCase(actionStr)) {
            action = Action.URL;
        } else if ("section".equalsIgnoreCase(actionStr)) {
            action = Action.SECTION;
        } else if ("parameters".equalsIgnoreCase(actionStr)) {
            action = Action.PARAMETERS;
        } else if ("negative".equalsIgnoreCase(actionStr)) {
            action = Action.NEGATIVE;
        } else if ("rate_app".equalsIgnoreCase(actionStr)) {
            action = Action.RATE_APP;
        } else {
            action = Action.POSITIVE;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(section);
        dest.writeSerializable(action);
        dest.writeSerializable(parameters);
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void doAction(Context context){
        // POSITIVE and NEGATIVE do nothing here. The caller uses isPositive or isNegative to
        // decide whether to dismiss the message.
        switch (action) {
            case URL:
                showUrl(context, url);
                break;
            case RATE_APP:
                startStoreRatePage(context);
                break;
            case SECTION:
                startSection(context);
                break;
            case PARAMETERS:
                // messageHandler must have been set, either by parse or by setMessageHandler,
                // before a PARAMETERS button is clicked.
                messageHandler.onInAppMessageClicked(context, text, parameters);
                break;
            default:
                // Nothing else to do for the other actions.
                break;
        }
    }

    /// ACTIONS

    /** Start the current Android market page in order to let the user rate the app. */
    private static void startStoreRatePage(Context context) {
        final String appPackage = context.getPackageName();
        try {
            // The market scheme is tried first. If no app handles it, the web store page is opened
            // instead. A failure of that second start is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    /**
     * Open the url currently set in the button. If the url starts with "http" or "www", it will be open in a webview,
     * else it will be opened with a view intent, as a deep link.
     */
    private static void showUrl(Context context, String url) {
        // A null or blank url does nothing.
        if (url == null || url.trim().length() == 0) {
            return;
        }
        try {
            // The prefix check is case-sensitive, and "https" also matches "http". Any other url,
            // such as a custom scheme, is sent as a deep link.
            if(url.startsWith("http") || url.startsWith("www")) {
                final Intent intent = new Intent(context, FaWebViewActivity.class);
                intent.putExtra("EXTRA_FA_URL", url);
                context.startActivity (intent);
            } else {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets the deep link start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            logger.w("Deep Link with url: " + url + " not found.");
        }
    }

    /**
     *  Send the user to a specific section of the App.
     *  It sets the FLAG_ACTIVITY_REORDER_TO_FRONT flag on the launch intent.
     */
    private void startSection(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is null when the package has no launcher activity. In that case
        // nothing is started.
        if (launchIntent != null) {
            launchIntent.putExtra("EXTRA_FA_SECTION", section);
            // setFlags replaces any flags already on the launch intent. REORDER_TO_FRONT brings an
            // existing instance forward instead of stacking a new one.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            if (!parameters.isEmpty()) {
                for (String key : parameters.keySet()) {
                    // Each parameter becomes a string extra. A key named "EXTRA_FA_SECTION" would
                    // overwrite the section extra.
                    launchIntent.putExtra(key, parameters.get(key));
                }
            }
            context.startActivity(launchIntent);
        }
    }

    public enum Action {

        /** Use the action for a button that you always want to close the in-app message. */
        NEGATIVE(),

        /**
         * Use the action for a button that inform the SDK that the In-App message can be closed
         * once the user clicked it.
         */
        POSITIVE,

        /** Use the action for a button that display an URL to the user.*/
        URL,

        /** Use the action for a button that send the user to a specific section of the app. */
        SECTION,

        /** Use the action for a button that redirects the user to the app store page, so that he can rate your app. */
        RATE_APP,

        /** Use the action for a button that you want to execute the onInAppMessageClicked method. */
        PARAMETERS
    }
}
