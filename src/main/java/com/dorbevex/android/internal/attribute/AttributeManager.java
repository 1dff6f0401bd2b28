package com.dorbevex.android.internal.attribute;

import com.norlenor.NorleNor$Gender;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.norlenor.NorleNor;
import com.norlenor.internal.OptInAnalyticsState;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.ConvertType;
import com.dorbevex.android.internal.utils.DateUtils;
import com.dorbevex.android.internal.utils.Ln;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public final class AttributeManager  {

    public static final int MAX_SIZE_ACCEPTED = 450;

    @VisibleForTesting
    static final int MAXIMUM_KEY_LENGTH = 256;

    @VisibleForTesting
    static final int MAXIMUM_STRING_LENGTH = 256;

    /**
     * Upper bound only; large negative numbers pass.
     */
    @VisibleForTesting
    static final long MAXIMUM_NUMBER_ALLOWED_IN_SERVER = Long.MAX_VALUE;

    private static final String CUSTOMER_ID_TYPE_USER = "user_id";

    private static final String CUSTOMER_ID_TYPE_DEVICE = "device_id";

    private static final String USER_FIRST_NAME = "first_name";
    private static final String USER_LAST_NAME = "last_name";
    private static final String USER_EMAIL = "email";
    private static final String USER_CITY = "city";
    private static final String USER_REGION = "region";
    private static final String USER_COUNTRY = "country";
    private static final String USER_PROFILE_PICTURE_URL = "profile_picture_url";
    private static final String USER_GENDER = "gender";
    private static final String USER_DATE_OF_BIRTH="date_of_birth";

    private static final String SOR_SDK_ANDROID = "SOR-SDK_";

    private static final Ln logger = new Ln(AttributeManager.class);

    private String sor;

    /**
     * Overwritten with the device type in the constructor when no user id applies.
     */
    private String customerIdType = CUSTOMER_ID_TYPE_USER;

    private String customerId;

    private final Database database;

    private final LogManager logManager;

    private final OptInAnalyticsState optInAnalyticsState;

    public AttributeManager(@NonNull final Context context, @NonNull final Database database,
                            @NonNull final LogManager logManager, @NonNull final OptInAnalyticsState optInAnalyticsState) {

        this.database = database;

        this.logManager = logManager;

        // Computed once per instance from the platform and package name, independent of the
        // customer id. The result is "SOR-SDK_" followed by the hash.
        sor = SOR_SDK_ANDROID+  md5(NorleNor.getSDKPlatform()+context.getPackageName());

        customerId = Configuration.getUserId();

        // The device id becomes the customer id when no user id is saved, or when the saved user
        // id equals the device id ignoring case. The id type is switched with it so the two always
        // agree.
        if (null == customerId ||
                customerId.equalsIgnoreCase(Configuration.getDeviceId())) {
            customerIdType = CUSTOMER_ID_TYPE_DEVICE;
            customerId = Configuration.getDeviceId();
        }

        this.optInAnalyticsState = optInAnalyticsState;



    }

    /**
     * Returns the source identifier derived from the SDK platform and the package name.
     */
    public String getSor() {
        return sor;
    }

    /**
     * Sets the user ID for the current session.
     * Null or blank values are ignored.
     *
     * @param userId the user ID string
     */
    public void setUserId(String userId) {

        // With analytics opt-in off, the id is neither kept in memory nor saved, and the log
        // manager is not told.
        if (!optInAnalyticsState.getOptInAnalytics()) {
            logger.d(" Set userId  " + customerId+" discarded.");
            return;
        }

        // Null, empty or whitespace-only ids leave the current id and type unchanged. A valid id
        // is saved untrimmed.
        if (userId != null && userId.trim().length() > 0)  {
            customerId = userId;
            customerIdType = CUSTOMER_ID_TYPE_USER;
            Configuration.saveUserId(customerId);
            logManager.setUserId(userId);
        }
        logger.d(" Set userId  " + customerId);

    }

    /**
     * Removes the userId from the configuration.
     */
    public void unsetUserId() {
        // Without a saved non-blank user id there is nothing to undo, so no new session is forced.
        if (Configuration.getUserId() == null ||
                Configuration.getUserId().trim().length() == 0)
            return;
        // Falls back to the device id and forces a new session, so later events start a session
        // under the device id.
        customerId = Configuration.getDeviceId();
        customerIdType = CUSTOMER_ID_TYPE_DEVICE;
        Configuration.saveUserId(null);
        logManager.forceNewSession();
        logger.d(" Remove userId  " + customerId);
    }

    /**
     * Gets the userId a marker to identify a specific client.
     *
     * @return the saved user ID, or null if none is set
     */
    public String getUserId() {
        return Configuration.getUserId();
    }

    /**
     * Set the lastName user's attribute value.
     *
     * @param lastName the value of the parameter
     */
    public boolean setLastName(String lastName) {
        return setString(USER_LAST_NAME, lastName);
    }

    /**
     * Set a firstName user's attribute value.
     *
     * @param firstName the value of the parameter
     */
    public boolean setFirstName(String firstName) {
        return setString(USER_FIRST_NAME, firstName);
    }

    /**
     * Set a email user's attribute value.
     *
     * @param email the value of the parameter
     */
    public boolean setEmail(String email) {
        return setString(USER_EMAIL, email);
    }

    /**
     * Set a city user's attribute value.
     *
     * @param city the value of the parameter
     */
    public boolean setCity(String city) {
        return setString(USER_CITY, city);
    }

    /**
     * Set a birth date user's attribute value.
     *
     * @param birthDate the value of the parameter
     */
    public boolean setBirthDate(Date birthDate) {
        return setDate(USER_DATE_OF_BIRTH, birthDate);
    }

    /**
     * Set a profilePictureUrl user's attribute value.
     *
     * @param profilePictureUrl the value of the parameter
     */
    public boolean setProfilePictureUrl(String profilePictureUrl) {
        return setString(USER_PROFILE_PICTURE_URL, profilePictureUrl);
    }

    /**
     * Set the gender user's attribute value, stored as a number.
     *
     * @param gender the value you specify
     */
    public boolean setGender(NorleNor$Gender gender) {
        // A null gender is passed on as null, which clears the attribute.
        return setNumber(USER_GENDER, gender != null ? Integer.valueOf(gender.getNumber()) : null);
    }

    /**
     * Set the gender user's attribute value, stored as a number.
     * Only 1, 2 and 3 are accepted.
     *
     * @param gender the value you specify
     */
    public boolean setGender(Integer gender) {
        // Null passes through and clears the attribute. Any other value outside 1 to 3 is refused
        // before storing.
        if (gender != null && gender != 1 && gender != 2 && gender != 3) {
            logger.d("Gender value must be 1, 2, or 3");
            return false;
        }
        return setNumber(USER_GENDER, gender);
    }

    /**
     * Set a country user's attribute value.
     *
     * @param country the value of the parameter
     */
    public boolean setCountry(String country) {
        return setString(USER_COUNTRY, country);
    }

    /**
     * Set a region user's attribute value.
     *
     * @param region the value of the parameter
     */
    public boolean setRegion(String region) {
        return setString(USER_REGION, region);
    }

    /**
     * Remove value from key (available for sets) with type "string".
     *
     * @param key   the key you specify
     * @param value the value you specify
     */
    public boolean remove(String key, String value) {
        // Drops any stored SET_ADD row for this key, customer and value first, so an add followed
        // by a remove leaves no add row. The delete happens even if the remove is then rejected.
        database.deleteAttribute(key, customerId, Action.SET_ADD, value);
        return removeObject(key, value);
    }

    /**
     * Remove value from key (available for sets) with type "string".
     *
     * @param key
     * @param value
     * @return true if the removal has been stored.
     */
    @VisibleForTesting
    boolean removeObject(String key, String value) {
        // Unlike setString, null is refused for set operations.
        if (value == null) {
            logger.d("Cannot remove value null from set: " + key);
            return false;
        } else if (!isStringLengthAccepted(value)) {
            logger.d("Cannot remove value : " + value + " from this set : " + key +
                    ". Due to limit length restrictions : " + MAXIMUM_KEY_LENGTH + ".");
            return false;
        }

        return putAttribute(key, value, Action.SET_REMOVE, AttributeType.STRING);
    }

    /**
     * Add value to key (available for sets) with type "string".
     *
     * @param value
     * @return true if value has been added.
     */
    @VisibleForTesting
    boolean addObject(String key, String value) {
        if (value == null) {
            logger.d("Cannot add value null to set: " + key);
            return false;
        } else if (!isStringLengthAccepted(value)) {
            logger.d("Cannot add value : " + value + " from this set : " + key +
                    ". Due to limitation in length restrictions : " + MAXIMUM_KEY_LENGTH + ".");
            return false;
        }

        return putAttribute(key, value, Action.SET_ADD, AttributeType.STRING);
    }

    /**
     * Add value to key (available for sets) with type "string".
     *
     * @param key   the key you specify
     * @param value the value you specify
     */
    public boolean add(String key, String value) {
        // Mirror of remove: a stored SET_REMOVE for the same value is dropped before the add, even
        // if the add is then rejected.
        database.deleteAttribute(key, customerId, Action.SET_REMOVE, value);
        return addObject(key, value);
    }

    /**
     * Set a value for a key with type "number".
     *
     * @param key   the key you specify
     * @param value the value you specify
     */
    public boolean setNumber(String key, Integer value) {
        if (isNumberAllowedToBeStored(value)) {
            return setObject(key, value, AttributeType.INTEGER);
        }

        return false;
    }

    /**
     * Set a value for a key with type "number".
     *
     * @param key   the key you specify
     * @param value the value you specify
     */
    public boolean setNumber(String key, Long value) {
        if (isNumberAllowedToBeStored(value)) {
            return setObject(key, value, AttributeType.LONG);
        }

        return false;
    }

    /**
     * Set a value for a key with type "number".
     *
     * @param key   the key you specify
     * @param value the value you specify
     */
    public boolean setNumber(String key, Double value) {
        if (isNumberAllowedToBeStored(value)) {
            return setObject(key, value, AttributeType.DOUBLE);
        }

        return false;
    }

    /**
     * Set a value for a key with type "number".
     *
     * @param key   the key you specify
     * @param value the value you specify
     */
    public boolean setNumber(String key, Float value) {
        if (isNumberAllowedToBeStored(value)) {
            return setObject(key, value, AttributeType.FLOAT);
        }

        return false;
    }

    /**
     * Set a value for a key with type "number".
     *
     * @param key   the key you specify
     * @param value the value you specify
     */
    public boolean setNumber(String key, BigDecimal value) {
        if (isNumberAllowedToBeStored(value)) {
            return setObject(key, value, AttributeType.BIG_DECIMAL);
        }

        return false;
    }

    /**
     * Set a value for a key with type "boolean".
     *
     * @param key
     * @param value
     */
    public boolean setBoolean(String key, Boolean value) {
        return setObject(key, value, AttributeType.BOOLEAN);
    }

    /**
     * Set a value for a key with type "string".
     *
     * @param key   the key you specify
     * @param value the value you specify
     */
    public boolean setString(String key, String value) {
        // Null skips the length check and is stored as a plain clear.
        if (null != value && !isStringLengthAccepted(value)) {
            logger.d("Cannot add value : " + value + " from this key : " + key +
                    ". Due to limitation in length restrictions : " + MAXIMUM_KEY_LENGTH + ".");
            return false;
        }

        return setObject(key, value, AttributeType.STRING);
    }

    /**
     * Set a value for a key with type "date".
     * If you need to consider the time, we advise you to use the following method:
     * {@link #setDateTime(String, Date)}
     *
     * @param key   the key you specify
     * @param value the date value you specify
     */
    public boolean setDate(String key, Date value) {
        // Stored as STRING; the text comes from DateUtils.
        return setObject(key, DateUtils.convertDateToString(value), AttributeType.STRING);
    }

    /**
     * Set a value for a key with type "datetime".
     *
     * @param key   the key you specify
     * @param value the datetime value you specify
     */
    public boolean setDateTime(String key, Date value) {
        return setObject(key, DateUtils.convertDateTimeToString(value), AttributeType.STRING);
    }

    /**
     * Set a value for a key at null.
     *
     * @param key the key you specify
     */
    public boolean delete(String key) {

        // Removes stored NONE rows for this key and customer before recording the null value.
        database.deleteAttribute(key, customerId, Action.NONE);
        return putAttribute(key, null, Action.NONE, null);

    }

    /**
     * Set a value for a key at null. This method clears all values from the sets
     *
     * @param key the key you specify
     */
    public boolean empty(String key) {

        // Removes every stored row for this key and customer, set operations included, then
        // records SET_EMPTY.
        database.deleteAttribute(key, customerId);
        return putAttribute(key, null, Action.SET_EMPTY, null);
    }

    /**
     * Set a value for a key with correspondant data type.
     *
     * @param key
     * @param value
     * @param type
     * @return true if value has been set.
     */
    private boolean setObject(final String key, final Object value, final AttributeType type) {

        return putAttribute(key, value, Action.NONE, type);
    }

    @VisibleForTesting
    boolean putAttribute(final String key, final Object value, Action actionType, final AttributeType type) {

        // Null and reserved keys are refused before the length check.
        if (!(null != key && isKeyAllowedToBeStored(key))) {
            return false;
        }

        // Length is measured on the trimmed key, so whitespace-only keys are rejected. The key
        // itself is stored untrimmed.
        final int sizeKey = key.trim().length();

        if (sizeKey == 0 || sizeKey > MAXIMUM_KEY_LENGTH) {
            logger.d("Attribute key " + key + " cannot be empty or null.");
            return false;
        }

        // The opt-in check comes after key validation. When opt-in is off, nothing is saved and
        // false is returned.
        if (!optInAnalyticsState.getOptInAnalytics()) {
            logger.d("Attribute: " + key + " ," +
                    "Type: " + String.valueOf(type) + " ," +
                    "Value: " + ConvertType.toString(value) + " discarded.");
            return false;
        }

        // The attribute captures the customer id and type current at call time.
        final FAAttribute attribute = new FAAttribute(customerId, customerIdType);
        attribute.setAttributeKey(key);
        // A null value can only mean a plain clear, so any action except SET_EMPTY becomes NONE.
        if (value == null && actionType != Action.SET_EMPTY) {
            actionType = Action.NONE;
        }
        attribute.setActionType(actionType == null ? Action.NONE : actionType);
        attribute.setAttributeType(type);
        attribute.setAttributeValue(value);

        database.save(attribute);

        return true;
    }


    /**
     * Give MD5 of Object
     * @param object String to md5
     * @return md5 of the object
     */
    private static String md5(final String object) {
        // Hex-encodes the MD5 digest. Each byte is masked with 0xFF so a negative byte gives two
        // hex digits instead of a sign-extended "ffffff..". A single digit is left-padded, e.g.
        // 0x0A gives "0a", so the result is always 32 characters.
        try{
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset.
            messageDigest.update(object.getBytes());
            final byte messageDigestMD5[] = messageDigest.digest();
            final StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigestMD5 : messageDigestMD5) {
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigestMD5));
                while (h.length() < 2) {
                    h.insert(0, "0");
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch(final NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        // When MD5 is unavailable, the input is returned with dots removed, e.g. "a.b.c" becomes
        // "abc".
        return object.replace(".","");

    }

    @VisibleForTesting
    boolean isNumberAllowedToBeStored(@Nullable final Number number) {
        // Compares decimal string forms so Integer, Long, Float, Double and BigDecimal are
        // measured alike. For example, 1.0E19 exceeds 9223372036854775807 and is refused. Null
        // always passes, and there is no lower bound.
        try {
            return number == null || new BigDecimal(number.toString()).compareTo(new BigDecimal(MAXIMUM_NUMBER_ALLOWED_IN_SERVER)) <= 0;
        } catch (final NumberFormatException e) {
            // NaN and infinite values have no decimal form and are refused.
            return false;
        }
    }

    @VisibleForTesting
    boolean isStringLengthAccepted(@NonNull final String value) {
        // Length is measured after trimming, so surrounding whitespace does not count toward the
        // 256 limit. The untrimmed value is what gets stored.
        return value.trim().length() <= MAXIMUM_STRING_LENGTH;
    }

    @VisibleForTesting
    boolean isKeyAllowedToBeStored(final String key) {
        // Matching is exact and case-sensitive, so "Current_User" is accepted.
        if (key.compareTo("current_device") == 0) {
            logger.d("Cannot add key " + key + ". Keyword reserved in NorleNor SDK");
        } else if (key.compareTo("current_user") == 0) {
            logger.d("Cannot add key " + key + ". Keyword reserved in NorleNor SDK");
        } else {
            return true;
        }

        return false;
    }




}
