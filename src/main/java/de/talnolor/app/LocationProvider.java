package de.talnolor.app;

import de.talnolor.data.Location2;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;

/**
 * The user's home location, kept serialized in the key-value store "home_location".
 */
public class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    /**
     * @return the home location, or null if none is set
     */
    public Location2 getLocation() {
        KeyValueStore store = StorageProvider.getStore("home_location");
        return Location2.create(store.get("name"), store.get("location"));
    }
}
