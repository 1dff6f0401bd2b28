package de.talnolor.widget.services;

import android.appwidget.AppWidgetProvider;

/**
 * The provider of the app's connection widgets. No code draws them, so none is declared or placed;
 * TalnolorWidgetProvider still counts their ids among the app's widgets.
 */
public class TalnolorConnectionWidgetProvider extends AppWidgetProvider {
}
