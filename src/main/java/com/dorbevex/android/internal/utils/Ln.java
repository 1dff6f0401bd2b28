/*
 * Writes tagged log messages at five severities to Android's Log and, once a configuration has
 * been set, also passes each one to that configuration's onConsoleLog. Every public method checks
 * the shared static enabled flag (d also needs verbose) before handing off to logToSystemOutput,
 * which picks the Android Log level. The flags and the configuration are static, so one setEnabled
 * or setConfiguration call affects every Ln instance.
 */
package com.dorbevex.android.internal.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.norlenor.NorleNor$Configuration;
import com.norlenor.NorleNor$Severity;

/**
 * <p>
 * This class is a simple logger allowing to choose the severity of the error:
 * <ul>
 * <li>debug</li>
 * <li>info</li>
 * <li>warning</li>
 * <li>error</li>
 * <li>bug</li>
 * </ul>
 */
public class Ln {

    /**
     * Shared by all instances; false silences every logging method.
     */
    @VisibleForTesting
    static boolean enabled = true;

    /**
     * Gates only d(); setConfiguration overwrites it with the configuration's own setting.
     */
    @VisibleForTesting
    static boolean verbose;

    private static NorleNor$Configuration configuration;

    /* Tag of logger logs */
    private String tag;

    public Ln(@NonNull Class clazz) {
        super();
        // The full class name, e.g. com.dorbevex.android.view.EmbeddedView, becomes the Android
        // log tag.
        tag = clazz.getName();
    }

    public void d(@Nullable String message) {
        if (enabled && verbose) {
            logToSystemOutput(message, NorleNor$Severity.Debug);
        }
    }

    public void i(@Nullable String message) {
        if (enabled) {
            logToSystemOutput(message, NorleNor$Severity.Info);
        }
    }

    public void w(@Nullable String message) {
        if (enabled) {
            logToSystemOutput(message, NorleNor$Severity.Warning);
        }
    }

    public void e(@Nullable String message) {
        if (enabled) {
            logToSystemOutput(message, NorleNor$Severity.Error);
        }
    }

    public void e(@Nullable String message, @Nullable Throwable throwable) {
        if (enabled) {
            // String concatenation turns nulls into the text "null", so e(null, null) logs "null
            // null" instead of being dropped.
            logToSystemOutput(message + " " + throwable, NorleNor$Severity.Error);
        }
    }

    public void b(@Nullable String message) {
        if (enabled) {
            logToSystemOutput(message, NorleNor$Severity.Bug);
        }
    }

    private void logToSystemOutput(@Nullable String message, @NonNull NorleNor$Severity severity) {
        // A null message reaches neither Android Log nor the configuration callback.
        if (message != null) {
            switch (severity) {
                // Debug and Bug land here, so they reach only the configuration callback, not
                // Android Log.
                default:
                    break;

                case Info:
                    Log.i(tag, message);
                    break;
                case Warning:
                    Log.w(tag, message);
                    break;
                case Error:
                    Log.e(tag, message);
                    break;

            }

            if (configuration != null) {
                // Locks on this Ln instance, so callbacks made through the same logger run one at
                // a time.
                synchronized (this) {
                    configuration.onConsoleLog(message, severity, new String[]{tag});
                }
            }
        }
    }

    public static void setConfiguration(@NonNull NorleNor$Configuration config) {
        configuration = config;
        verbose = configuration.isVerbose();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static void setVerbose(boolean verbose) {
        Ln.verbose = verbose;
    }

    public static void setEnabled(boolean enabled) {
        Ln.enabled = enabled;
    }
}
