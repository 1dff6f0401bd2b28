package de.talnolor.storage;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Text values under text keys, kept in one SharedPreferences file.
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
