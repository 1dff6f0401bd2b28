package de.talnolor.app;

/**
 * The planner kernel's settings of config.properties; see Config.
 */
public class MainConfig extends Config {

    private static final MainConfig INSTANCE = new MainConfig();

    public static MainConfig getInstance() {
        return INSTANCE;
    }

    /**
     * @return how many via stops a connection request has room for
     */
    public int getViaCount() {
        return getInt("VIA_COUNT", 1);
    }
}
