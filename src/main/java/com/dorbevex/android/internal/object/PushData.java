/*
 * Parses a push notification JSON payload into display text, custom parameters, buttons, a deep
 * link, an attachment and a badge delta, and turns the result into a FollowMessage for the inbox.
 * parse accepts only payloads whose aps.other object contains an FA object. The private
 * constructor then reads aps for text and buttons and the FA object for everything else.
 * getAttachment falls back to a custom parameter, and isSilent reads another one.
 */
package com.dorbevex.android.internal.object;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.inbox.FollowPushAdapter;
import com.dorbevex.android.internal.network.JsonUtils;
import com.dorbevex.android.internal.object.campaigns.content.CampaignButton;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushData implements FollowPushAdapter {
    private static final Ln logger = new Ln(FollowPushAdapter.class);

    /**
     * Payload keys: aps is the root and other holds the FA object. Inside FA, c is the array of
     * k/v custom parameter pairs, dlu is the deep link and i is the identifier.
     */
    private static final String FA_KEY = "FA";
    private static final String ROOT_KEY = "aps";
    private static final String CUSTOM_PARAMS_KEY = "c";
    private static final String CUSTOM_PARAMS_KEY_KEY = "k";
    private static final String CUSTOM_PARAMS_VALUE_KEY = "v";
    private static final String KEY_BUTTONS = "buttons";
    private static final String DEEP_LINK_URL_PARAMS_KEY = "dlu";
    private static final String KEY_ATTACHMENT = "attachment";
    private static final String KEY_ATTACHMENT_PARAM = "fa_attachment";
    private static final String KEY_SILENCE = "fa_silence";
    public static final String SOUND_DEFAULT_VALUE = "default";

    private static final String ALERT_KEY = "alert";
    private static final String TITLE_KEY = "title";
    private static final String SOUND_KEY = "sound";
    private static final String CATEGORY_KEY = "category";
    private static final String BADGE_KEY = "badge_delta";
    private static final String OTHER_KEY = "other";
    private static final String IDENTIFIER_KEY = "i";

    private String identifier;
    private String title;
    private String message;
    private String sound;
    private String category;
    private int badgeDelta = 0;
    private boolean shouldForceDisplayWhenForeground;
    private Map<String, String> customParams = new HashMap<>();
    private List<CampaignButton> buttons = new ArrayList<>();
    private String deepLinkUrl;
    private JSONObject rawData;
    private String attachment;

    private PushData() {
        title = "";
        category = "";
    }

    /**
     * True only when aps, aps.other and aps.other.FA are all JSON objects; any other payload is
     * not handled here.
     */
    private static boolean isNorleNorPushMessage(JSONObject jsonObject) {
        JSONObject rootObject = jsonObject.optJSONObject(ROOT_KEY);
        if (rootObject != null) {
            JSONObject otherObject = rootObject.optJSONObject(OTHER_KEY);
            if (otherObject != null) {
                JSONObject fAObject = otherObject.optJSONObject(FA_KEY);
                return fAObject != null;
            }
        }
        return false;
    }

    /**
     * Returns null for a null string, a payload without the FA object, or text that is not valid
     * JSON, which is logged.
     */
    @Nullable
    public static PushData parse(String notificationString, MessageHandler messageHandler) {
        PushData result = null;
        try {
            if (notificationString != null) {

                // Convert data string to JSON object
                JSONObject jsonObject = new JSONObject(notificationString);

                if (isNorleNorPushMessage(jsonObject)) {

                    // Instantiate a new PushData object and parse essential data
                    result = new PushData(jsonObject, messageHandler);
                }
            }

        } catch (JSONException e) {
            logger.e("Problem found syntactically with the following payload : " + notificationString);
        }

        return result;
    }

    /**
     * Reads title, alert, sound and category from aps with optString, so a missing key gives an
     * empty string. Without an aps object every field keeps its default and
     * shouldForceDisplayWhenForeground stays false.
     */
    private PushData(JSONObject jsonObject, MessageHandler messageHandler) {
        title = "";
        category = "";
        rawData = jsonObject;
        JSONObject aps = jsonObject.optJSONObject(ROOT_KEY);
        if (aps != null) {
            setTitle(aps.optString(TITLE_KEY));
            setMessage(aps.optString(ALERT_KEY));
            setSound(aps.optString(SOUND_KEY));
            setCategory(aps.optString(CATEGORY_KEY));

            JSONObject others = aps.optJSONObject(OTHER_KEY);
            // Buttons are parsed only when the key has a value; otherwise the empty list from the
            // field initializer remains.
            if (JsonUtils.isValuePresentForKey(aps, KEY_BUTTONS)) {
                setButtons(CampaignButton.parseList(aps.optJSONArray(KEY_BUTTONS), messageHandler));
            }
            if (others != null) {
                JSONObject fa = others.optJSONObject(FA_KEY);
                if (fa != null) {
                    setAttachment(fa.optString(KEY_ATTACHMENT));

                    JSONArray customParamsArray = fa.optJSONArray(CUSTOM_PARAMS_KEY);
                    if (customParamsArray != null) {
                        // Skips entries that are not objects or that lack either k or v, and a
                        // repeated k keeps the last value. Example:
                        // [{"k":"a","v":"1"},{"k":"a","v":"2"},{"k":"b"}] yields {a=2}.
                        Map<String, String> customParams = new HashMap<>();
                        for (int i = 0; i < customParamsArray.length(); i++) {
                            final JSONObject param = customParamsArray.optJSONObject(i);
                            if (param == null)
                                continue;

                            if (JsonUtils.isValuePresentForKey(param, CUSTOM_PARAMS_KEY_KEY) && JsonUtils.isValuePresentForKey(param, CUSTOM_PARAMS_VALUE_KEY)) {
                                String key = param.optString(CUSTOM_PARAMS_KEY_KEY);
                                String value = param.optString(CUSTOM_PARAMS_VALUE_KEY);
                                customParams.put(key, value);
                            }
                        }
                        setCustomParams(customParams);
                    }

                    // A missing dlu leaves the deep link null rather than empty.
                    setDeepLinkUrl(fa.has(DEEP_LINK_URL_PARAMS_KEY) ? fa.optString(DEEP_LINK_URL_PARAMS_KEY) : null);

                    // Without an identifier the constructor returns here, so the badge delta stays
                    // 0 and shouldForceDisplayWhenForeground stays false.
                    if (fa.has(IDENTIFIER_KEY)) {
                        setIdentifier(fa.optString(IDENTIFIER_KEY));
                    } else {
                        return;
                    }
                    if(fa.has(BADGE_KEY)){
                        setBadgeDelta(fa.optInt(BADGE_KEY));
                    }
                }
            }
            // Reached whenever aps exists, except when FA is present without an identifier.
            setShouldForceDisplayWhenForeground();
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    private void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getMessage() {
        return message;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    public String getSound() {
        return sound;
    }

    private void setSound(String sound) {
        this.sound = sound;
    }

    public int getBadgeDelta() {
        return badgeDelta;
    }

    private void setBadgeDelta(int badge) {
        this.badgeDelta = badge;
    }

    @Override
    public int hashCode() {
        // A test push whose identifier equals "TEST_" plus the bundle id (ignoring case) hashes to
        // the current time, so repeated test pushes differ. Other pushes hash by identifier, which
        // a push may lack.
        if (("TEST_" + Configuration.getBundleId()).equalsIgnoreCase(identifier)) {
            return String.valueOf(TimeUtils.getCurrentTimeMillis()).hashCode();
        } else {
            return String.valueOf(identifier).hashCode();
        }
    }

    public Map<String, String> getCustomParams() {
        // The empty map returned for null is not stored, so changes made to it are lost.
        if (customParams == null) {
            return new HashMap<>();
        }
        return customParams;
    }

    private void setCustomParams(Map<String, String> customParams) {
        this.customParams = customParams;
    }

    @Deprecated
    public boolean isShouldForceDisplayWhenForeground() {
        return shouldForceDisplayWhenForeground;
    }

    private void setShouldForceDisplayWhenForeground() {
        this.shouldForceDisplayWhenForeground = true;
    }

    public List<CampaignButton> getButtons() {
        return buttons;
    }

    private void setButtons(List<CampaignButton> buttons) {
        this.buttons = buttons;
    }

    public String getAttachment() {
        // Falls back to the fa_attachment custom parameter when the attachment is blank, and
        // caches the result in the field. Example: attachment "" with custom params
        // {fa_attachment=img.png} returns img.png on this call and on later ones.
        if (attachment == null || attachment.trim().length() == 0) {
            attachment = getCustomParams().get(KEY_ATTACHMENT_PARAM);
        }
        return attachment;
    }

    private void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    private void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    @Override
    public String toString() {
        return "PushData{" +
                "identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", sound='" + sound + '\'' +
                ", badge=" + badgeDelta +
                ", shouldForceDisplayWhenForeground=" + shouldForceDisplayWhenForeground +
                ", customParams=" + customParams +
                ", buttons=" + buttons +
                ", deepLinkURL='" + deepLinkUrl + '\'' +
                '}';
    }

    private JSONObject getRawData() {
        return rawData;
    }

    /**
     * Maps the push to an inbox message of type native with layout notif, passing the raw payload,
     * a non-null params map and the silent flag from isSilent.
     */
    @Override
    public FollowMessage createFollowMessage() {

        FollowMessage followMessage = new FollowMessage();
        followMessage.setCampaignId(identifier);
        followMessage.setMessageType("native");
        followMessage.setLayout("notif");
        followMessage.setTitle(title);
        followMessage.setBody(message);

        followMessage.setRawData(rawData);
        followMessage.setDeepLinkUrl(deepLinkUrl);
        followMessage.setCategory(category);
        followMessage.setParams(customParams != null ? customParams : new HashMap<String, String>());
        followMessage.setIsSilentPush(isSilent());
        followMessage.setIsPush(true);

        return followMessage;
    }

    /**
     * Reads the fa_silence custom parameter as a boolean: "true" in any case gives true, while a
     * missing, empty or other value gives false.
     */
    public boolean isSilent() {

        if (customParams == null)
            return false;

        String isSilent = customParams.get(KEY_SILENCE);
        if (!TextUtils.isEmpty(isSilent)) {
            return Boolean.parseBoolean(isSilent.toLowerCase());
        }

        return false;
    }

    public String getCategory() {
        return category;
    }

    private void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title starts as an empty string and optString gives an empty string for a missing key,
     * so this is false when the payload has no title.
     */
    public boolean hasATitle() {
        return !title.equals("");
    }

    /**
     * An explicit badge delta of 0 cannot be told apart from none.
     */
    public boolean hasBadgeDelta() {
        return badgeDelta != 0;
    }
}
