package de.talnolor.app;

import android.app.Application;

/**
 * The app's process: hands its context to the settings that the whole planner reads.
 */
public class TalnolorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
    }
}
