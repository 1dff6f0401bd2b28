/*
 * Turns a campaign's option JSON into layout and animation values. createOption checks for any
 * known key, and parseOption reads every key with a default. The getters convert the stored units
 * into what views need: dp into px through Configuration.fromDp, seconds into ms, position strings
 * into Gravity flags and effect names into Animation objects. A few setters force full width or
 * height, a close button, or no close-button delay. All fields travel through a Parcel in one
 * fixed order.
 */
package com.dorbevex.android.internal.object.campaigns.option;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dorbevex.android.internal.Configuration;

import org.json.JSONObject;

/**
 * How an in-app campaign is laid out and animated, from the option keys of its contents. Sizes and
 * paddings are in dp, delays in seconds; a width or height below zero fills the screen.
 */
public class DisplayOption implements Parcelable {

    /**
     * Matched against display_type with case ignored.
     */
    public enum Type {POPUP, FULLSCREEN, BANNER, EMBEDDED}

    /**
     * parseOption reads these by index: 0 type, 1 and 2 size, 3 position, 10 to 13 paddings, 14
     * colour, 15 and 16 effects. Inserting a key shifts every later index.
     */
    private static final String[] KEYS = {"display_type", "width", "height", "position", "has_close_button",
            "close_button_delay", "timeout", "corner_type", "corner_radius", "elevation", "padding_left", "padding_top",
            "padding_right", "padding_bottom", "background_color", "entry_effect", "exit_effect"};
    /**
     * Length in ms of each entry and exit animation.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Defaults for keys the JSON lacks: a centred popup that fades in and out.
     */
    private Type type = Type.POPUP;
    private int widthDp;
    private int heightDp;
    private String position = "center";
    private boolean hasCloseButton;
    private int closeButtonDelay;
    private int timeout;
    private int cornerType;
    private float cornerRadius;
    private float elevation;
    /**
     * Left, top, right, bottom, as read from KEYS[10] to KEYS[13].
     */
    private int[] paddingDp = new int[4];
    private String color;
    private String entryEffect = "fade";
    private String exitEffect = "fade";

    public DisplayOption() {
    }

    /**
     * @return the option the JSON gives, with defaults for the keys it lacks
     */
    public static DisplayOption parseOption(JSONObject json) {
        DisplayOption option = new DisplayOption();
        // A missing or unknown display_type keeps POPUP; e.g. "fullscreen" selects FULLSCREEN.
        String type = json.optString(KEYS[0]);
        for (Type value : Type.values()) {
            if (value.name().equalsIgnoreCase(type)) {
                option.type = value;
            }
        }
        // A missing width or height reads as 0, which toPx turns into WRAP_CONTENT.
        option.widthDp = json.optInt(KEYS[1]);
        option.heightDp = json.optInt(KEYS[2]);
        option.position = json.optString(KEYS[3], option.position);
        option.hasCloseButton = json.optBoolean(KEYS[4]);
        option.closeButtonDelay = json.optInt(KEYS[5]);
        option.timeout = json.optInt(KEYS[6]);
        option.cornerType = json.optInt(KEYS[7]);
        // A missing radius or elevation reads as 0.
        option.cornerRadius = (float) json.optDouble(KEYS[8], 0);
        option.elevation = (float) json.optDouble(KEYS[9], 0);
        for (int i = 0; i < 4; i++) {
            option.paddingDp[i] = json.optInt(KEYS[10 + i]);
        }
        // No default colour: null leads getColor to transparent.
        option.color = json.optString(KEYS[14], null);
        option.entryEffect = json.optString(KEYS[15], option.entryEffect);
        option.exitEffect = json.optString(KEYS[16], option.exitEffect);
        return option;
    }

    /**
     * @return the option the JSON gives, or null when it holds no option key
     */
    public static DisplayOption createOption(JSONObject json) {
        // One known key is enough and the rest take defaults; e.g. {"timeout":5} gives a centred
        // popup with a 5000 ms timeout.
        for (String key : KEYS) {
            if (json.has(key)) {
                return parseOption(json);
            }
        }
        return null;
    }

    public void setSizeHorizontal() {
        // MATCH_PARENT is below zero, so toPx passes it on unchanged.
        widthDp = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setSizeVertical() {
        heightDp = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setCloseButtonAppearTime() {
        // Makes the close button appear with no delay.
        closeButtonDelay = 0;
    }

    public void setHasCloseButton() {
        hasCloseButton = true;
    }

    public Type getType() {
        return type;
    }

    public int getWidthInDp() {
        return widthDp;
    }

    public int getHeightInDp() {
        return heightDp;
    }

    /**
     * 0 wraps the content, a value below zero fills the parent, and any other value counts as dp;
     * e.g. a width of -1 gives MATCH_PARENT.
     */
    private static int toPx(int dp) {
        if (dp == 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return dp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Configuration.fromDp(dp);
    }

    public int getWidthInPx() {
        return toPx(widthDp);
    }

    public int getHeightInPx() {
        return toPx(heightDp);
    }

    /**
     * @return the Gravity of the position: top, bottom, else center
     */
    public int getPosition() {
        // Case is ignored: "Bottom" gives BOTTOM|CENTER_HORIZONTAL, while "left", null or any
        // other value centres both ways.
        if ("top".equalsIgnoreCase(position)) {
            return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        if ("bottom".equalsIgnoreCase(position)) {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return Gravity.CENTER;
    }

    public float getCardElevation() {
        return elevation;
    }

    /**
     * In ms.
     */
    public long getCloseButtonAppearTime() {
        // E.g. 3 s gives 3000 ms; multiplying by a long keeps large values from overflowing int.
        return closeButtonDelay * 1000L;
    }

    public boolean hasCloseButton() {
        return hasCloseButton;
    }

    public Animation getEntryEffect(Context context) {
        return createAnimation(entryEffect, true);
    }

    public Animation getExitEffect(Context context) {
        return createAnimation(exitEffect, false);
    }

    /**
     * fade, slide_top, slide_bottom, slide_left, slide_right; none or anything else shows at once.
     */
    private static Animation createAnimation(String effect, boolean entry) {
        // from and to are the fraction still hidden: entry runs from 1 to 0, exit from 0 to 1.
        // Fade maps them to alpha, so an entry goes from invisible to opaque. Slides move the view
        // by that fraction of its own size, with sign picking the side, so slide_top enters from
        // one height above and leaves upward.
        float from = entry ? 1f : 0f;
        float to = entry ? 0f : 1f;
        Animation animation;
        if ("fade".equalsIgnoreCase(effect)) {
            animation = new AlphaAnimation(1f - from, 1f - to);
        } else if ("slide_top".equalsIgnoreCase(effect) || "slide_bottom".equalsIgnoreCase(effect)) {
            float sign = "slide_top".equalsIgnoreCase(effect) ? -1f : 1f;
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, sign * from, Animation.RELATIVE_TO_SELF, sign * to);
        } else if ("slide_left".equalsIgnoreCase(effect) || "slide_right".equalsIgnoreCase(effect)) {
            float sign = "slide_left".equalsIgnoreCase(effect) ? -1f : 1f;
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, sign * from, Animation.RELATIVE_TO_SELF, sign * to,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        } else {
            // Alpha stays 1 and no duration is set, so the view shows at once and callers never
            // get null.
            return new AlphaAnimation(1f, 1f);
        }
        animation.setDuration(ANIMATION_DURATION);
        // Exit animations hold their final frame, so the view stays out of sight after the exit
        // ends instead of snapping back.
        animation.setFillAfter(!entry);
        return animation;
    }

    public int getPaddingLeftInPx() {
        // Each padding is converted from dp on every call.
        return Configuration.fromDp(paddingDp[0]);
    }

    public int getPaddingTopInPx() {
        return Configuration.fromDp(paddingDp[1]);
    }

    public int getPaddingRightInPx() {
        return Configuration.fromDp(paddingDp[2]);
    }

    public int getPaddingBottomInPx() {
        return Configuration.fromDp(paddingDp[3]);
    }

    /**
     * 0 is rounded.
     */
    public int getCornerType() {
        return cornerType;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * In ms; 0 keeps the campaign until it is closed.
     */
    public long getTimeout() {
        // E.g. 10 s gives 10000 ms.
        return timeout * 1000L;
    }

    public int getColor() {
        try {
            // Null, or text that Color.parseColor rejects, gives TRANSPARENT; e.g. "#FF0000" gives
            // opaque red.
            return color == null ? Color.TRANSPARENT : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    protected DisplayOption(Parcel in) {
        // Must mirror writeToParcel field for field; the type travels as its enum name, so valueOf
        // needs that exact name.
        type = Type.valueOf(in.readString());
        widthDp = in.readInt();
        heightDp = in.readInt();
        position = in.readString();
        hasCloseButton = in.readInt() == 1;
        closeButtonDelay = in.readInt();
        timeout = in.readInt();
        cornerType = in.readInt();
        cornerRadius = in.readFloat();
        elevation = in.readFloat();
        // Pairs with writeIntArray, which stores the length, so all four paddings come back.
        paddingDp = in.createIntArray();
        color = in.readString();
        entryEffect = in.readString();
        exitEffect = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the order the Parcel constructor reads.
        dest.writeString(type.name());
        dest.writeInt(widthDp);
        dest.writeInt(heightDp);
        dest.writeString(position);
        dest.writeInt(hasCloseButton ? 1 : 0);
        dest.writeInt(closeButtonDelay);
        dest.writeInt(timeout);
        dest.writeInt(cornerType);
        dest.writeFloat(cornerRadius);
        dest.writeFloat(elevation);
        dest.writeIntArray(paddingDp);
        dest.writeString(color);
        dest.writeString(entryEffect);
        dest.writeString(exitEffect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DisplayOption> CREATOR = new Creator<DisplayOption>() {
        @Override
        public DisplayOption createFromParcel(Parcel in) {
            return new DisplayOption(in);
        }

        @Override
        public DisplayOption[] newArray(int size) {
            return new DisplayOption[size];
        }
    };
}
