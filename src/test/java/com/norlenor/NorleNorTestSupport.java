package com.norlenor;

import com.dorbevex.android.internal.Configuration;

import localserver.analytics.AnalyticsServer;

import java.lang.reflect.Field;

/**
 * Forgets the SDK's hub and configuration, which it keeps in statics that outlive one test.
 */
public final class NorleNorTestSupport {

    private NorleNorTestSupport() {
    }

    public static void forget() throws ReflectiveOperationException {
        NorleNor.hub = null;
        Field init = Configuration.class.getDeclaredField("init");
        init.setAccessible(true);
        init.setBoolean(Configuration.INSTANCE, false);
    }

    /** The configuration, pointed at the local backend with the key it knows. */
    public static NorleNor$Configuration localBackend(NorleNor$Configuration configuration, AnalyticsServer server) {
        configuration.apiKey = "nl-test-key";
        configuration.environmentProtocol = "http";
        configuration.environmentDomain = "nl.test:" + server.getPort();
        return configuration;
    }
}
