package de.talnolor.app;

/**
 * The planner kernel's settings of config.properties; see Config.
 */
public class MainConfig extends Config {

    private static final MainConfig INSTANCE = new MainConfig();

    public static MainConfig getInstance() {
        return INSTANCE;
    }
}
