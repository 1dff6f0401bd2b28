/*
 * Static badge facade: each method forwards to the hub's badge manager only after
 * NorleNor.isInitialized passes, so before init set and updateBy do nothing and get returns null.
 */
package com.norlenor;

/**
 * To handle the application badge management
 */
public final class NorleNor$Badge {

    private NorleNor$Badge() {}

    public static void set(Integer value) {
        if (NorleNor.isInitialized(NorleNor.hub)) {
            NorleNor.hub.getBadgeManager().set(value);
        }
    }

    public static Integer get() {
        return NorleNor.isInitialized(NorleNor.hub) ? NorleNor.hub.getBadgeManager().get() : null;
    }

    public static void updateBy(Integer value) {
        if (NorleNor.isInitialized(NorleNor.hub)) {
            NorleNor.hub.getBadgeManager().updateBy(value);
        }
    }
}
