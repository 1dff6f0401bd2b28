package de.talnolor.app;

/**
 * The app's settings of config.properties; see Config.
 */
public class AppConfig extends Config {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
