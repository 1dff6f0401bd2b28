/*
 * Wraps a JSONObject of event details built from a map, a JSON object, a single value or nothing,
 * with a lone value stored under the empty-string key. isValid checks the size from
 * charactersLength against a limit and checks the type of each top-level value. toSend and
 * toString unwrap the lone value again. The same JSON text is used for Android parcels
 * (writeToParcel and the Parcel constructor) and for database storage (serialize and unserialize),
 * and in both paths text that does not parse becomes an empty object.
 */
package com.dorbevex.android.internal.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dorbevex.android.internal.utils.Ln;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Details implements Parcelable {

    /**
     * Upper bound for charactersLength: isValid fails above it, so 65535 passes and 65536 fails.
     */
    @VisibleForTesting
    static final int MAXIMUM_SIZE_DETAILS_CHARACTERS = 65535;
    public static final Parcelable.Creator CREATOR = new DetailsCreator();
    private static final Ln logger = new Ln(Details.class);
    private final JSONObject details;

    private Details(@NonNull final JSONObject details) {
        this.details = details;
    }

    /**
     * Reads the JSON text that writeToParcel wrote; if it does not parse, the details become an
     * empty object rather than making unparceling fail.
     */
    public Details(final Parcel in) {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(in.readString());
        } catch (JSONException exception) {
            jsonObject = new JSONObject();
        }

        details = jsonObject;
    }

    public static Details create(final JSONObject messageDetails) {
        return new Details(messageDetails);
    }

    /**
     * Copies the map into a JSONObject; if that throws NullPointerException, the error is logged
     * and the empty object made above is kept.
     */
    public static Details create(final Map<String, Object> messageDetails) {
        JSONObject messageDetailsJson = new JSONObject();
        try {
            messageDetailsJson = new JSONObject(messageDetails);
        } catch (NullPointerException nullPointerException) {
            logger.e(nullPointerException.getLocalizedMessage());
        }
        return new Details(messageDetailsJson);
    }

    /**
     * Stores the string under the empty-string key, so isAString recognises it and toSend and
     * toString return the bare string.
     */
    public static Details create(final String messageDetails) {
        final JSONObject messageDetailsJson = new JSONObject();
        try {
            messageDetailsJson.put("", messageDetails);
        } catch (JSONException exception) {
            logger.d(exception.getLocalizedMessage());
        }
        return new Details(messageDetailsJson);
    }

    /**
     * Wraps any value the same way as the String overload; if put rejects it, the error is logged
     * and the details stay empty.
     */
    public static Details create(final Object messageDetails) {
        final JSONObject messageDetailsJson = new JSONObject();

        try {
            messageDetailsJson.put("", messageDetails);
        } catch (JSONException exception) {
            logger.e("Type invalid : " + messageDetails.toString() + "\n Exception thrown : " + exception.getLocalizedMessage());
        }
        return new Details(messageDetailsJson);
    }

    public static Details create() {
        return new Details(new JSONObject());
    }

    @NonNull
    public JSONObject getDetails() {
        return details;
    }

    /**
     * Both checks run even after the size check fails, so each problem is logged, but the type
     * loop stops at the first badly typed value. Only top-level values are checked, so a nested
     * JSONObject passes whatever it contains, while a JSONArray value fails.
     */
    boolean isValid() {

        boolean isValid = true;

        if (charactersLength() > MAXIMUM_SIZE_DETAILS_CHARACTERS) {
            logger.e("Maximum size limit exceeded. NorleNor SDK limit is " + MAXIMUM_SIZE_DETAILS_CHARACTERS + " of characters");
            isValid = false;
        }

        for (Iterator<String> iterator = details.keys(); iterator.hasNext(); ) {
            final String key = iterator.next();
            try {
                final Object object = details.get(key);
                if (!isTypeValid(object)) {
                    logger.e("The value : " + object + " associated to the following key " + key + " is not correctly typed\n" +
                            " NorleNor SDK only accepts those types : ");
                    isValid = false;
                    break;
                }
            } catch (JSONException exception) {
                // Nothing to do
            }
        }

        return isValid;
    }

    private boolean isTypeValid(Object object) {
        return (object instanceof Boolean ||
                object instanceof Double ||
                object instanceof Float ||
                object instanceof Integer ||
                object instanceof Date ||
                object instanceof String ||
                object instanceof Long ||
                object instanceof JSONObject);
    }

    public int charactersLength() {
        return countCharactersLength(details);
    }

    /**
     * Adds each key's String.length to the size of its value, recursing into objects and arrays;
     * any other value counts as the byte length of String.valueOf in the default charset. Example:
     * {"ab":"xyz","n":12} gives 2 + 3 + 1 + 2 = 8. A null argument counts as zero, and entries
     * that cannot be read add nothing.
     */
    private int countCharactersLength(@Nullable final Object jsonObject) {
        int length = 0;

        if (jsonObject != null)
            if (jsonObject instanceof JSONObject) {
                JSONObject obj = (JSONObject) jsonObject;
                for (Iterator<String> iterator = obj.keys(); iterator.hasNext(); ) {
                    final String key = iterator.next();
                    try {
                        length += key.length() + countCharactersLength(obj.get(key));
                    } catch (JSONException e) {
                        length += 0;
                    }
                }
            } else if (jsonObject instanceof JSONArray) {
                JSONArray array = (JSONArray) jsonObject;
                for (int i = 0, count = array.length(); i < count; ++i) {
                    try {
                        length += countCharactersLength(array.get(i));
                    } catch (JSONException e) {
                        length += 0;
                    }
                }
            } else {
                length = String.valueOf(jsonObject).getBytes().length;
            }

        return length;
    }

    @NonNull
    public String serialize() {
        return details.toString();
    }

    /**
     * Returns null for empty details, the bare value when only the empty-string key is present,
     * and the whole object otherwise.
     */
    @Nullable
    public Object toSend() throws JSONException {
        if ("{}".equals(details.toString())) {
            return null;
        } else {
            if (isAString())
                return details.get("");
            else
                return details;
        }
    }

    /**
     * True only when there is exactly one key and it is empty, as after a successful
     * create(String) or create(Object).
     */
    private boolean isAString() {
        if (details.length() != 1)
            return false;

        return details.keys().next().isEmpty();
    }

    @Override
    public String toString() {

        if (isAString()) {
            return details.optString("");
        } else {
            return details.toString();
        }
    }

    /**
     * Parses stored JSON text; malformed input is logged as a warning and gives empty details
     * instead of an exception.
     */
    @NonNull
    static Details unserialize(final String rawDetails) {
        JSONObject detailsJsonObject = new JSONObject();
        try {
            detailsJsonObject = new JSONObject(rawDetails);
        } catch (JSONException e) {
            logger.w("Problem with unserializing the Details string : " + rawDetails);
        }

        return new Details(detailsJsonObject);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the JSON text, so the Parcel constructor must read back exactly one string.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(details.toString());
    }
}
