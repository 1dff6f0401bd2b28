package de.talnolor.storage;

import android.content.Context;

/**
 * Hands out the app's key-value stores by name. init is called at app start.
 */
public class StorageProvider {

    private static Context context;

    public static void init(Context context) {
        StorageProvider.context = context.getApplicationContext();
    }

    public static KeyValueStore getStore(String name) {
        if (context == null) {
            throw new IllegalStateException("StorageProvider.init has not been called");
        }
        return new KeyValueStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
