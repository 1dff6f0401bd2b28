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
     * @return whether the location info hides its buttons that use the location as start or target
     */
    public boolean isStartTargetHidden() {
        return getBoolean("START_TARGET_HIDDEN", false);
    }

    /**
     * @return whether the location info offers to share the location
     */
    public boolean isShareLocationEnabled() {
        return getBoolean("SHARE_LOCATION_ENABLED", true);
    }

    /**
     * @return whether the location info's button to its external content stays at the bottom
     */
    public boolean isExternalContentButtonSticky() {
        return getBoolean("EXTERNAL_CONTENT_BUTTON_STICKY", false);
    }

    /**
     * @return whether the location info's product groups expand to their lines
     */
    public boolean isLineExpandEnabled() {
        return getBoolean("LINE_EXPAND_ENABLED", true);
    }

    /**
     * @return whether the app never stands in the current position for a missing location
     */
    public boolean isCurrentPositionDisabled() {
        return getBoolean("CURRENT_POSITION_DISABLED", false);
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
