package de.talnolor.storage;

import android.content.SharedPreferences;

import de.talnolor.utils.ByteArrayTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Text values (and bytes, as Base64 text) under text keys, kept in one SharedPreferences file.
 */
public class KeyValueStore {

    private final SharedPreferences preferences;

    KeyValueStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * @return the value, or null if the key is not stored
     */
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * @return the bytes put under the key, or null if the key is not stored
     */
    public byte[] getBytes(String key) {
        String value = get(key);
        return value != null ? ByteArrayTools.decodeBase64(value) : null;
    }

    public void putBytes(String key, byte[] value) {
        put(key, ByteArrayTools.encodeBase64(value));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public List<String> getKeys() {
        return new ArrayList<>(preferences.getAll().keySet());
    }

    public int size() {
        return preferences.getAll().size();
    }
}
