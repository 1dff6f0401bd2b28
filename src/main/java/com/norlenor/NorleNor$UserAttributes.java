package com.norlenor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Custom attribute class for the currently active user.
 *
 * Note : For unsetting an attribute, use "Clear" method.
 */
public final class NorleNor$UserAttributes {

    private NorleNor$UserAttributes() {}

    /**
     * String value of the first name of the current user.
     */
    public static boolean setFirstName(@Nullable String firstName) {
        // Each setter in this class returns false before init, and otherwise whatever the
        // attribute manager returns. Null values are passed through unchanged.
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setFirstName(firstName);
    }

    /**
     * String value of the last name of the current user.
     */
    public static boolean setLastName(@Nullable String lastName) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setLastName(lastName);
    }

    /**
     * String value of the email of the current user.
     */
    public static boolean setEmail(@Nullable String email) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setEmail(email);
    }

    /**
     * Date value of the birth date of the current user.
     */
    public static boolean setDateOfBirth(@Nullable Date date) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setBirthDate(date);
    }

    /**
     * Gender value of the current user.
     * <p>The value set as argument, must be an enum contains inside the
     * {@link NorleNor$Gender} enum.
     */
    public static boolean setGender(@Nullable NorleNor$Gender gender) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setGender(gender);
    }

    /**
     * Gender value of the current user.
     *
     * @deprecated use {@link #setGender(NorleNor$Gender)}
     */
    @Deprecated
    public static boolean setGender(@Nullable Integer gender) {
        // setGender(null) does not compile, because a bare null matches both overloads. Cast the
        // null to pick one.
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setGender(gender);
    }

    /**
     * Country string value of the current user.
     */
    public static boolean setCountry(@Nullable String country) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setCountry(country);
    }

    /**
     * City string value of the current user.
     */
    public static boolean setCity(@Nullable String city) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setCity(city);
    }

    /**
     * Region string value of the current user.
     */
    public static boolean setRegion(@Nullable String region) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setRegion(region);
    }

    /**
     * Profile picture URL string value of the current user.
     */
    public static boolean setProfilePictureUrl(@Nullable String url) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setProfilePictureUrl(url);
    }

    /**
     * Used to set an int value of the current user, tagged by the given key.
     *
     * @param key   string to tag the value
     * @param value int to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean setNumber(String key, @Nullable Integer value) {
        // The argument type picks the overload: 5 goes to Integer, 5L to Long, 5.0 to Double, 5f
        // to Float. A bare null matches all five and does not compile, so cast it.
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setNumber(key, value);
    }

    /**
     * Used to set a long value of the current user, tagged by the given key.
     *
     * @param key   string to tag the value
     * @param value long to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean setNumber(String key, @Nullable Long value) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setNumber(key, value);
    }

    /**
     * Used to set a double value of the current user, tagged by the given key.
     *
     * @param key   string to tag the value
     * @param value double to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean setNumber(String key, @Nullable Double value) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setNumber(key, value);
    }

    /**
     * Used to set a float value of the current user, tagged by the given key.
     *
     * @param key   string to tag the value
     * @param value float to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean setNumber(String key, @Nullable Float value) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setNumber(key, value);
    }

    /**
     * Used to set a big decimal value of the current user, tagged by the given key.
     *
     * @param key   string to tag the value
     * @param value big decimal to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean setNumber(String key, @Nullable BigDecimal value) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setNumber(key, value);
    }

    /**
     * Used to set a boolean value of the current user, tagged by the given key.
     *
     * @param key   string to tag the value
     * @param value boolean to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean setBoolean(String key, @Nullable Boolean value) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setBoolean(key, value);
    }

    /**
     * Used to set a string value of the current user, tagged by the given key.
     *
     * @param key   string to tag the value
     * @param value string to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean setString(String key, @Nullable String value) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setString(key, value);
    }

    /**
     * Used to set a date value of the current user, tagged by the given key.
     *
     * @param key  string to tag the value
     * @param date date to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean setDate(String key, @Nullable Date date) {
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setDate(key, date);
    }

    /**
     * Used to set a date time value of the current user, tagged by the given key.
     *
     * @param key  string to tag the value
     * @param date date time to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean setDateTime(String key, @Nullable Date date) {
        // Takes the same Date as setDate; the two differ only in which attribute manager method
        // they reach.
        return NorleNor.isInitialized(NorleNor.hub)
                && NorleNor.hub.getAttributeManager().setDateTime(key, date);
    }

    /**
     * Used to remove an attribute of the current user, from given key.
     *
     * @param key tagged to the value to remove
     * @return true if the attribute has been removed if exist, false otherwise.
     */
    public static boolean clear(String key) {
        // Deletes the attribute through the manager's delete call. clearSet only empties a set
        // attribute.
        return NorleNor.isInitialized(NorleNor.hub) && NorleNor.hub.getAttributeManager().delete(key);
    }

    /**
     * Used to empty a set attribute of the current user, from a given key
     *
     * @param key tagged to the value to empty
     * @return true if the attribute has been reset if exist, false otherwise.
     */
    public static boolean clearSet(String key) {
        // Empties a set attribute through the manager's empty call; clear deletes the attribute
        // instead.
        return NorleNor.isInitialized(NorleNor.hub) && NorleNor.hub.getAttributeManager().empty(key);
    }

    /**
     * Used to add a value in a set attribute, tagged by the given key.
     * <p>Note that the method can add several values at the same time with the same key.</p>
     *
     * @param key    string to tag the values
     * @param values array of string to associate with the key
     * @return true if the attribute has been registered correctly, false otherwise.
     */
    public static boolean addToSet(@NonNull String key, @NonNull String... values) {
        // Starts from the init state, so before init the result is false and no value is sent.
        boolean result = NorleNor.isInitialized(NorleNor.hub);

        if (result) {
            // An empty values array returns true once initialised.
            for (String value : values) {
                // add runs before the && so a failure never skips the remaining values. For
                // {"a","b","c"} with "b" failing, all three are sent and the result is false.
                // Writing result && add(...) would stop after "b".
                boolean added = NorleNor.hub.getAttributeManager().add(key, value);
                result = result && added;
            }
        }

        return result;
    }

    /**
     * Used to remove a value from a set attribute of the current user, form a given key.
     *
     * @param key    string to tag the values
     * @param values array of values to remove from the list.
     */
    public static boolean removeFromSet(@NonNull String key, @NonNull String... values) {
        // Same rules as addToSet: every value is tried, and the result is true only if all
        // removals succeed.
        boolean result = NorleNor.isInitialized(NorleNor.hub);

        if (result) {
            for (String value : values) {
                boolean removed = NorleNor.hub.getAttributeManager().remove(key, value);
                result = result && removed;
            }
        }

        return result;
    }
}
