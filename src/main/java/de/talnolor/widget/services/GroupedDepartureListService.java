/*
 * Gives the widget host one list factory per request, bound to the widget id from the intent; a
 * missing id falls back to 0.
 */
package de.talnolor.widget.services;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import de.talnolor.widget.factory.NearbyDeparturesFactory;

public class GroupedDepartureListService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        return new NearbyDeparturesFactory(this, widgetId);
    }

}
