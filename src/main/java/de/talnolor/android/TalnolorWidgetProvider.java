/*
 * Drives home-screen widgets from system broadcasts. Enabling, disabling, battery and screen
 * events write flags into the prefer shared preferences and pause or resume the update manager.
 * Update, options and online events refresh all widgets or one. On API levels below 26 it also
 * starts or stops ScreenStateService along with the active state. getWidgetIds gathers the ids of
 * all three listed provider classes into one array.
 */
package de.talnolor.android;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import de.talnolor.storage.StorageProvider;
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;

import java.util.ArrayList;
import java.util.List;

public class TalnolorWidgetProvider extends AppWidgetProvider {

    /**
     * getWidgetIds queries these three classes in this order, so their ids appear grouped in the
     * same order in the combined array.
     */
    private static final Class[] WIDGET_PROVIDERS = new Class[] {
            TalnolorWidgetProvider.class,
            TalnolorConnectionWidgetProvider.class,
            TalnolorStationWidgetProvider.class
    };

    public static int[] getWidgetIds(Context context) {
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        List<int[]> widgetList = new ArrayList<>();
        for (Class cls : WIDGET_PROVIDERS) {
            widgetList.add(instance.getAppWidgetIds(new ComponentName(context, cls)));
        }
        return concatIds(widgetList);
    }

    /**
     * Two passes: the first sums the lengths to size the result, and the second copies in order.
     * Example: [3,7], [] and [9] give length 3 and [3,7,9]; an empty list gives an empty array.
     */
    private static int[] concatIds(List<int[]> widgetList) {
        int newLength = 0;
        for (int[] ints : widgetList) newLength += ints.length;
        int[] combined = new int[newLength];
        int filledLength = 0;
        for (int[] ints : widgetList) {
            for (int anInt : ints) {
                combined[filledLength++] = anInt;
            }
        }
        return combined;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Marks the updater active through updateScreenService, which also resumes it below API
        // 26, then refreshes every widget regardless of the ids passed in.
        updateScreenService(context, true);
        de.talnolor.widget.WidgetUpdateManager.getInstance(context).updateAll();
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
            Bundle newOptions) {
        // A resize or options change refreshes only the affected widget.
        refreshWidget(context, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
        // The first widget added sets both the active and screen flags to true and resumes
        // updates.
        setActive(context, true);
        setScreenState(context, true);
    }

    @Override
    public void onDisabled(Context context) {
        // Disabling clears the active flag and pauses updates; below API 26 it also stops the
        // screen service.
        setActive(context, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String log = "TalnolorWidgetProvider.onReceive(): " + intent.getAction();
        // A null action is checked first so the equals calls below cannot throw.
        if (intent.getAction() == null) {
            Log.w("WIDGET LOG", "no intent handling possible: " + intent.getAction());
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            // Low battery turns the active flag false and pauses updates; battery okay reverses
            // both.
            setActive(context, false);
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
            setActive(context, true);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Screen off and on only flip the screen flag and pause or resume updates; the active
            // flag and the service stay as they are.
            setScreenState(context, false);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            setScreenState(context, true);
        } else if (intent.getAction().equals("widget.extra")) {
            de.talnolor.widget.WidgetUpdateManager.getInstance(context).updateAll();
        } else if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            // -1 is the default when the extra is missing. Only a real id removes that widget's
            // entry from the widgetdata store, where it is keyed by the id as a string.
            int wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (wId != -1) {
                StorageProvider.getStore("widgetdata").remove(String.valueOf(wId));
            }
        } else if (intent.getAction().equals("widget.online")) {
            // The last-online time is recorded before the refresh, and only for a broadcast that
            // names a widget id.
            final int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (widgetId != -1) {
                markOnline(context);
                refreshWidget(context, widgetId);
            }
        } else {
            Log.w("WIDGET LOG", "no intent handling possible: " + intent.getAction());
        }
    }

    private void refreshWidget(Context context, int appWidgetId) {
        int[] ids = new int[] {appWidgetId};
        de.talnolor.widget.WidgetUpdateManager.getInstance(context).update(ids, true);
    }

    private void markOnline(Context context){
        SharedPreferences prefs = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Stores the current time in milliseconds under lastonline; apply writes asynchronously.
        edit.putLong("lastonline", System.currentTimeMillis());
        edit.apply();
    }

    /**
     * Persists the active flag, then pauses or resumes the updater. Below API 26,
     * updateScreenService repeats that and also starts or stops the service.
     */
    private void setActive(Context context, boolean active) {
        putPrefBoolean(context, "active", active);
        if (active) {
            de.talnolor.widget.WidgetUpdateManager.getInstance(context).resume();
        } else {
            de.talnolor.widget.WidgetUpdateManager.getInstance(context).pause();
        }
        updateScreenService(context, active);
    }

    private void updateScreenService(Context context, boolean active) {
        // From API 26 this returns at once and leaves the service untouched; the platform
        // restricts background service starts from that level.
        if (Build.VERSION.SDK_INT >= 26) return;

        final Intent screenServiceIntent = new Intent(context, ScreenStateService.class);
        if (active) {
            context.startService(screenServiceIntent);
            de.talnolor.widget.WidgetUpdateManager.getInstance(context).resume();
        } else {
            context.stopService(screenServiceIntent);
            de.talnolor.widget.WidgetUpdateManager.getInstance(context).pause();
        }
    }

    /**
     * Both flags live in the same prefer preferences file that markOnline writes to.
     */
    private void putPrefBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Follows the same pattern as setActive, but uses the screen key and never touches the
     * service.
     */
    private void setScreenState(Context context, boolean active) {
        putPrefBoolean(context, "screen", active);
        if (active) {
            de.talnolor.widget.WidgetUpdateManager.getInstance(context).resume();
        } else {
            de.talnolor.widget.WidgetUpdateManager.getInstance(context).pause();
        }
    }
}
