package de.talnolor.utils;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * The size of a placed widget in pixels, as the home screen reports it (portrait: the minimum
 * width and the maximum height); 0 before it reports one.
 */
public class WidgetSizeUtils {

    public static int getWidgetWidth(Context context, int widgetId) {
        return getSize(context, widgetId, AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
    }

    public static int getWidgetHeight(Context context, int widgetId) {
        return getSize(context, widgetId, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
    }

    private static int getSize(Context context, int widgetId, String option) {
        return DisplayUtils.dpToPx(context, AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId).getInt(option));
    }
}
