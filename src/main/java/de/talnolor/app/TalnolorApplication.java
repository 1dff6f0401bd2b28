package de.talnolor.app;

import android.app.Application;

import de.talnolor.storage.StorageProvider;
import de.talnolor.wear.WearDataSync;

/**
 * The app's process: hands its context to the settings and stores that the whole planner reads.
 */
public class TalnolorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
        StorageProvider.init(this);
        WearDataSync.init(this);
    }
}
