package de.talnolor.app;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's settings of config.properties; see Config.
 */
public class AppConfig extends Config {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * @return where the combined planner puts its result screen
     */
    public CombinedResultLayout getCombinedResultLayout() {
        return CombinedResultLayout.valueOf(getString("COMBINED_RESULT_LAYOUT", CombinedResultLayout.DEFAULT.name()));
    }

    /**
     * @return whether the connection details refresh when pulled down
     */
    public boolean isPullToRefreshEnabled() {
        return getBoolean("PULL_TO_REFRESH_ENABLED", true);
    }

    /**
     * @return whether the connection details page through the list they were opened from
     */
    public boolean isConnectionPagerEnabled() {
        return getBoolean("CONNECTION_PAGER_ENABLED", true);
    }

    /**
     * @return the bytes of config.properties, as the watch gets them
     */
    public byte[] getBytes() {
        try (InputStream in = getContext().getAssets().open("config.properties")) {
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            throw new IllegalStateException("config.properties cannot be read", e);
        }
    }
}
