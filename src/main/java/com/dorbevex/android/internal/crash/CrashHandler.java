/*
 * Works as an uncaught exception handler that records each crash as a log entry and then hands the
 * crash on to the handler that was the default when this object was built. For every crash it
 * builds a JSON report with process, crash and system details and logs it. When analytics opt-in
 * is on, it also closes the session and schedules pending actions. For an OutOfMemoryError it
 * tries a heap dump, and a failure there is logged as a second entry before the crash is passed
 * along.
 */
package com.dorbevex.android.internal.crash;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norlenor.internal.OptInAnalyticsState;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.service.AlarmUtils;
import com.dorbevex.android.internal.utils.DateUtils;
import com.dorbevex.android.internal.utils.InstallationChecker;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.TimeUtils;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The crash handler will detect all errors occurring in the current application. It will generate a detailed log with information allowing the user to understand the cause of the error.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final static Ln logger = new Ln(CrashHandler.class);
    private final Context context;
    private final HeapDumpManager heapDumpManager;
    private final LogManager logManager;
    private final OptInAnalyticsState optInAnalyticsState;
    private final Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Instantiates a new Crash handler.
     *
     * @param context             the context
     * @param logManager          the log manager
     * @param optInAnalyticsState the opt in analytics state
     * @param heapDumpManager     the heap dump manager
     */
    public CrashHandler(@NonNull Context context, @NonNull LogManager logManager, @NonNull OptInAnalyticsState optInAnalyticsState, @NonNull HeapDumpManager heapDumpManager) {
        this.context = context;
        this.logManager = logManager;
        // Captured here, so the chain goes to whatever handler was the default when this object
        // was created, not when it is installed.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.optInAnalyticsState = optInAnalyticsState;
        this.heapDumpManager = heapDumpManager;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        logger.e("New crash detected", throwable);
        //Si ce crash contient l'url de test, c'est qu'on est dans le cas d'un test de configuration. On affiche donc le validateur dès le prochain relancement
        if (throwable.getMessage() != null && throwable.getMessage().contains("com.norlenor.crash_test")) {
            InstallationChecker.showValidatorAtStart(true);
        }

        // The crash entry is logged before any heap dump is attempted, so it is recorded even if
        // dumping fails.
        logThrowable(throwable);

        boolean belongsToHub = false;

        StackTraceElement[] elements = throwable.getStackTrace();
        if (elements != null) {
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();

            for (StackTraceElement element : stackTraceElements) {
                // Any frame from the SDK's own packages marks the crash as the SDK's. Such crashes
                // are still passed to the previous handler.
                if (element.getClassName() != null && (element.getClassName().startsWith("com.dorbevex.android") || element.getClassName().startsWith("com.norlenor"))) {
                    belongsToHub = true;
                }
            }
        }

        // Matches OutOfMemoryError and its subclasses only; dump failures of the three caught
        // kinds are logged, not rethrown, so the previous handler still runs.
        boolean isOutOfMemoryError = (throwable instanceof OutOfMemoryError);

        if (isOutOfMemoryError) {
            try {
                this.heapDumpManager.createHeapDump();
            } catch (UnsupportedOperationException | IOException | SecurityException e) {
                logger.e("Unable to create heap dump", e);
                logThrowable(e);
            }
        }

        // With no earlier default handler, nothing runs after the logging and dump steps.
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void logThrowable(Throwable throwable) {
        try {
            JSONObject jsonLog = getCrashDetail(throwable);
            this.logManager.log(Log$Type.SYSTEM, "FALogNameCrash", jsonLog);

            // Only with analytics opt-in is the session closed and the pending-actions alarm set
            // through AlarmUtils.
            boolean isOptIn = this.optInAnalyticsState.getOptInAnalytics();
            if (isOptIn) {
                this.logManager.closeSession();
                AlarmUtils.setExecutePendingActionsAlarm(this.context);
            }
        } catch (JSONException e) {
            logger.e("Cannot parse crash information", e);
        }
    }

    private JSONObject getCrashDetail(Throwable throwable) throws JSONException {
        JSONObject jsonLog = new JSONObject();
        JSONObject report = new JSONObject();

        // The log has three sections: report with type, process name and timestamp; crash with
        // diagnosis and error class; and system with device details.
        report.put("type", "standard");
        report.put("process_name", getProcessName());
        report.put("timestamp", getTimeStamp());
        jsonLog.put("report", report);

        JSONObject crash = new JSONObject();
        crash.put("diagnosis", getDiagnosis(throwable));
        JSONObject error = new JSONObject();
        error.put("type", throwable.getClass().getName());
        crash.put("error", error);
        jsonLog.put("crash", crash);

        JSONObject system = new JSONObject();
        system.put("jailbroken", Configuration.isJailbroken());
        system.put("process_name", getProcessName());
        system.put("memory", getMemoryUsage());
        system.put("system_name", "Android");
        system.put("process_id", Process.myPid());
        system.put("machine", Build.DEVICE);
        system.put("os_version", Build.VERSION.RELEASE);
        system.put("model", Build.MODEL);
        //Get Core Architecture
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            system.put("cpu_arch", Build.CPU_ABI);
        } else {
            system.put("cpu_arch", Build.SUPPORTED_ABIS[0]);
        }
        system.put("kernel_version", Build.DISPLAY);
        system.put("boot_time", getBootTime());
        jsonLog.put("system", system);

        return jsonLog;
    }

    /**
     * Returns an empty string when there is no ActivityManager or no running process has this pid.
     */
    private String getProcessName() {
        String processName = "";

        int myPid = Process.myPid();

        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            for (RunningAppProcessInfo info : processInfoList) {
                if (info.pid == myPid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName;
    }

    private String getTimeStamp() {
        return DateUtils.convertDateTimeToString(new Date());
    }

    private String getDiagnosis(Throwable throwable) {
        // Message first, then the full stack trace; a null message appears as the text null.
        return throwable.getMessage() + " - " + Log.getStackTraceString(throwable);
    }

    /**
     * All three values come from Runtime and are in bytes: free memory within the current heap,
     * the current heap size as usable, and the maximum heap size as size.
     */
    private JSONObject getMemoryUsage() throws JSONException {
        Runtime runtime = Runtime.getRuntime();

        JSONObject freeMemory = new JSONObject();
        freeMemory.put("free", runtime.freeMemory());
        freeMemory.put("usable", runtime.totalMemory());
        freeMemory.put("size", runtime.maxMemory());

        return freeMemory;
    }

    private String getBootTime() {
        // Boot time is the current time minus the time since boot; for example, 1,000,000 ms now
        // with 400,000 ms elapsed since boot gives 600,000 ms.
        long bootTime = TimeUtils.getCurrentTimeMillis() - SystemClock.elapsedRealtime();
        Date bootDate = new Date(bootTime);
        return DateUtils.convertDateTimeToString(bootDate);
    }
}
