package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Strings looked up by their resource name, for names that are put together at run time.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * @return the string of that name, or the fallback if there is none
     */
    public static CharSequence getStringByName(Context context, String name, CharSequence fallback) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getText(id) : fallback;
    }

    /**
     * @param fallbackId the string to take if there is none of that name, or -1 for none
     * @return the string of that name, else the fallback string, else null
     */
    @Nullable
    public static CharSequence getOptionalStringByName(Context context, String name, int fallbackId) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            id = fallbackId;
        }
        return id != -1 ? context.getText(id) : null;
    }
}
