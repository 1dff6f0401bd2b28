package de.talnolor.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;

/**
 * Updates the given widgets: an online refresh, as when the home screen asks for one.
 */
public class WidgetUpdateTask implements Runnable {

    private final Context context;
    private final int[] appWidgetIds;

    public WidgetUpdateTask(Context context, int[] appWidgetIds) {
        this.context = context;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public void run() {
        new NearbyDeparturesWidgetReceiver().onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
    }
}
