/*
 * Static helpers that tell AppWidgetManager the result list of the nearby-departures widgets has
 * new data, and that resolve which widget ids an intent addresses. The single-widget and
 * all-widget variants both funnel into notifyViewsChanged.
 */
package de.talnolor.widget.utils;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.talnolor.widget.nearbydepartures.R;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WidgetUpdater {

    public static void notifyViewsChanged(Context context, int[] widgetIds) {
        // Triggers a data reload for the result list collection only.
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetIds, R.id.widget_nearbydepartures_result_list);
    }

    public static void notifyViewChanged(Context context, int widgetId) {
        notifyViewsChanged(context, new int[]{widgetId});
    }

    public static void notifyAllViewsChanged(Context context) {
        int widgetIds[] = AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, NearbyDeparturesWidgetReceiver.class));
        notifyViewsChanged(context, widgetIds);
    }

    /**
     * Uses the int array extra when present; a null intent or a missing extra falls back to every
     * widget of NearbyDeparturesWidgetReceiver.
     */
    public static int[] getWidgetIds(Context context, Intent intent) {
        int[] widgetIds = null;
        if (intent != null) {
            widgetIds = intent.getIntArrayExtra("widget.nearbystations.id");
        }
        if (widgetIds == null) {
            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                    new ComponentName(context, NearbyDeparturesWidgetReceiver.class));
        }
        return widgetIds;
    }

}
