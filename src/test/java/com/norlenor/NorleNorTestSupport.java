package com.norlenor;

import com.dorbevex.android.internal.Configuration;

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
}
