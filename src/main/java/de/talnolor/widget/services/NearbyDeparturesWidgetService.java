/*
 * Refreshes the nearby-departures home screen widgets from queued work. onHandleWork picks a
 * refresh mode from the intent extras and stored data, may look up the device position through
 * LocationFinder, and then draws every widget as a loading, missing-permission, message or result
 * view. updateWidget reads position, filter and station list from NearbyDeparturesStorage and
 * draws the selected station with its page dots and click intents. In online modes it then fetches
 * departures through DataFetcher and redraws itself offline. widgetData is created at the start of
 * each onHandleWork, and every drawing method reads it.
 */
package de.talnolor.widget.services;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.DateTime;
import de.talnolor.location.LocationProvider;
import de.talnolor.location.LocationProviders;
import de.talnolor.notification.service.ForegroundNotification;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.FormatUtils;
import de.talnolor.utils.BackgroundWork;
import de.talnolor.widget.nearbydepartures.R;
import de.talnolor.widget.utils.PageIndicatorBitmaps;
import de.talnolor.widget.utils.RefreshMode;
import de.talnolor.widget.utils.NearbyFilterBar;
import de.talnolor.widget.utils.NearbyDeparturesStorage;
import de.talnolor.widget.utils.LocationFinder;
import de.talnolor.widget.utils.PositionResult;
import de.talnolor.widget.utils.DataFetcher;
import de.talnolor.widget.utils.WidgetUpdater;

import java.util.Date;
import java.util.List;

/**
 * Updates the widget when triggered
 */
@TargetApi(16)
public class NearbyDeparturesWidgetService extends JobIntentService {
	/**
	 * Guards pendingCount, which is touched both by callers of enqueueWidgetUpdate and by the
	 * worker thread that runs onHandleWork.
	 */
	private static final Object enqueueLock = new Object();
	/**
	 * Raised only by enqueueWidgetUpdate, and only while it is below 1; lowered when onHandleWork
	 * starts.
	 */
	private static int pendingCount = 0;

	private NearbyDeparturesStorage widgetData;

	/**
	 * A request that arrives while another is still pending is dropped, not merged, so its intent
	 * extras (widget ids, refresh mode) are lost and the pending job runs with its own.
	 */
	static void enqueueWidgetUpdate(Context context, Intent intent) {
		synchronized (enqueueLock) {
			// we simply enqueue any update as long as there is no other pending
			if (pendingCount < 1) {
				pendingCount++;
				enqueueWork(context, NearbyDeparturesWidgetService.class, 1234, intent);
			}
		}
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		synchronized (enqueueLock) {
			// Lowered before the work starts, so a request that arrives during this refresh is
			// queued again and redraws afterwards.
			pendingCount--;
		}
		// Built anew for each job; every show and update method below reads this field, so they
		// only work after this line.
		widgetData = new NearbyDeparturesStorage(this);
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		int[] appWidgetIds = WidgetUpdater.getWidgetIds(this, intent);
		String refreshModeExtraString = intent.getStringExtra("widget.nearbydepartures.refreshmode");
		boolean foreground = intent.getBooleanExtra("widget.nearbydepartures.foreground", false);
		RefreshMode refreshMode;
		// Trace: no mode extra gives ONLINE_REFRESH; a sleep-mode extra is kept; any other extra
		// becomes ONLINE_REFRESH when widgetData.hasLocations() is false, and is otherwise parsed
		// with fromValue. For example, an OFFLINE_REFRESH request with nothing stored is turned
		// into an online refresh.
		if (refreshModeExtraString == null || (!RefreshMode.SLEEP_MODE.toString().equals(refreshModeExtraString) && !widgetData.hasLocations())) {
			// without a given mode, or unless it is sleep mode or stored data allows otherwise, refresh online
			refreshMode = RefreshMode.ONLINE_REFRESH;
		} else {
			refreshMode = RefreshMode.fromValue(refreshModeExtraString);
		}

		// Offline and sleep modes draw only from stored data, with no background work and no
		// position search.
		if (refreshMode == RefreshMode.OFFLINE_REFRESH || refreshMode == RefreshMode.SLEEP_MODE) {
			updateWidgets(manager, appWidgetIds, refreshMode);
		} else {
			if (refreshMode == RefreshMode.ONLINE_REFRESH) {
				// Only a plain ONLINE_REFRESH shows the spinner here; other online modes keep the
				// current content until updateWidgets redraws it.
				showLoading(manager, appWidgetIds);
			}

			// Paired with BackgroundWork.stop after the switch; no case returns early, so stop is
			// reached on every path.
			BackgroundWork.start(this, foreground);
			LocationProvider config = LocationProviders.get(this);
			// LocationFinder runs between saveState and restoreState on the provider from
			// LocationProviders.get, so the provider gets back the state it had before the search.
			int ourState = config.saveState();
			// Only ONLINE_REFRESH searches for a position; other online modes, such as
			// ONLINE_REFRESH_STATIONTABLE, reuse the stored position and count as RESULT_OK.
			PositionResult result = refreshMode == RefreshMode.ONLINE_REFRESH ? new LocationFinder(this, config, widgetData).findPosition() : PositionResult.RESULT_OK;
			config.restoreState(ourState);
			switch (result) {
				case MISSING_PERMISSION:
					showPermissionMissing(manager, appWidgetIds);
					break;
				case TIMEOUT:
					// On API 26 and up, a timeout gets one more search while the service runs in
					// the foreground with a notification. If that retry succeeds the widgets are
					// drawn. Otherwise, and always below API 26, control falls through into
					// POSITION_INACCURATE and shows the no-position message.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						startForeground(ForegroundNotification.getId(), ForegroundNotification.create(this));
						ourState = config.saveState();
						PositionResult newResult = new LocationFinder(this, config, widgetData).findPosition();
						config.restoreState(ourState);
						// true also removes the notification posted just before the retry.
						stopForeground(true);
						if (newResult == PositionResult.RESULT_OK) {
							updateWidgets(manager, appWidgetIds, refreshMode);
							break;
						}
					}
				case POSITION_INACCURATE:
					showMessageRes(manager, appWidgetIds, R.string.haf_widget_nearbydepartures_no_position, false);
					break;
				case RESULT_OK:
					updateWidgets(manager, appWidgetIds, refreshMode);
					break;
				case ERROR:
					// The text comes from ErrorMessages, looked up by the error code carried on
					// the result.
					showErrorMessage(manager, appWidgetIds, ErrorMessages.get(this, result.getErrorCode()).toString(), false);
					break;
				case NO_DATA:
					showMessageRes(manager, appWidgetIds, R.string.haf_error_no_nearby_stations, false);
					break;
				case INET_ERROR:
					showMessageRes(manager, appWidgetIds, R.string.haf_error_push_internet, false);
					break;
			}
			BackgroundWork.stop(this);
		}
	}

	/**
	 * The header tap sends a manual-refresh broadcast with ONLINE_REFRESH to the receiver. The
	 * request code is the widget id, so each widget has its own PendingIntent, and
	 * FLAG_CANCEL_CURRENT replaces the previous one. Does nothing when rv is null.
	 */
	private void bindHeaderAndRefreshTime(RemoteViews rv, int appWidgetId) {
		if (rv != null) {
			if (!MainConfig.getInstance().getBoolean("HOME_MODULE_CAPTION_SHOW_IMAGE", false)) {
				rv.setViewVisibility(R.id.home_module_caption_image, View.GONE);
			}
			Intent intent = new Intent(this, NearbyDeparturesWidgetReceiver.class);
			intent.setAction("widget.nearbydepartures.refresh.manual");
			intent.putExtra("widget.nearbystations.id", appWidgetId);
			intent.putExtra("widget.nearbydepartures.refreshmode", RefreshMode.ONLINE_REFRESH.toString());
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			rv.setOnClickPendingIntent(R.id.widget_nearbydepartures_header, pendingIntent);

			long lastRefresh = widgetData.loadTimestamp(appWidgetId);
			// -1 is the value for no stored refresh time; the label is then hidden instead of
			// showing a time.
			if (lastRefresh == -1) {
				rv.setViewVisibility(R.id.widget_nearbydepartures_last_refresh, View.GONE);
			} else {
				DateTime classicLastRefresh = new DateTime(new Date(lastRefresh));
				String lastRefreshTimeText = FormatUtils.formatTime(this, classicLastRefresh, false);
				rv.setTextViewText(R.id.widget_nearbydepartures_last_refresh, lastRefreshTimeText);
				rv.setContentDescription(R.id.widget_nearbydepartures_last_refresh, getString(R.string.haf_widget_accessibility_last_refresh, lastRefreshTimeText));
			}
		}
	}

	/**
	 * Fills the content stub with the missing-permission layout and colours the click-here
	 * substring in the primary colour. A tap opens this app's details page in the system settings.
	 * The link text must occur inside the message text, because its index gives the span range.
	 */
	private void showPermissionMissing(AppWidgetManager widgetManager, int[] appWidgetIds) {
		if (appWidgetIds != null) {
			for (int widgetId : appWidgetIds) {
				RemoteViews rv = new RemoteViews(getPackageName(),
						R.layout.haf_widget_nearbydepartures_view);
				bindHeaderAndRefreshTime(rv, widgetId);
				rv.setViewVisibility(R.id.widget_nearbydepartures_loading_indicator, View.GONE);
				// Sets the layout of the stub and then makes it visible, which is how a stub in
				// RemoteViews gets its content.
				rv.setInt(R.id.widget_nearbydepartures_content_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_missing_permission_view);
				rv.setViewVisibility(R.id.widget_nearbydepartures_content_stub, View.VISIBLE);
				bindFilterBar(rv, widgetId, false);

				SpannableStringBuilder builder = new SpannableStringBuilder();
				String content = getString(R.string.haf_widget_nearbydepartures_no_permission);
				String hyperlink = getString(R.string.haf_widget_nearbydepartures_click_here);
				int hyperIndex = content.indexOf(hyperlink);
				builder.append(content);
				builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.haf_primary)), hyperIndex, hyperIndex + hyperlink.length(), 0);
				rv.setTextViewText(R.id.widget_nearbydepartures_permission_link, builder);
				Intent linkIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
				linkIntent.addCategory(Intent.CATEGORY_DEFAULT);
				linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				rv.setOnClickPendingIntent(R.id.widget_nearbydepartures_permission_link, PendingIntent.getActivity(this, 0, linkIntent, 0));

				widgetManager.updateAppWidget(widgetId, rv);
			}
		}
	}

	/**
	 * Resolves the string resource and draws it with the same error layout as showErrorMessage.
	 */
	private void showMessageRes(AppWidgetManager widgetManager, int[] appWidgetIds, @StringRes int text, boolean hasFilterBar) {
		showErrorMessage(widgetManager, appWidgetIds, getString(text), hasFilterBar);
	}

	/**
	 * hasFilterBar is passed on to NearbyFilterBar: messages from onHandleWork pass false, and
	 * those from updateWidget pass true.
	 */
	private void showErrorMessage(AppWidgetManager widgetManager, int[] appWidgetIds, String text, boolean hasFilterBar) {
		if (appWidgetIds != null) {
			for (int widgetId : appWidgetIds) {
				RemoteViews rv = new RemoteViews(getPackageName(),
						R.layout.haf_widget_nearbydepartures_view);
				bindHeaderAndRefreshTime(rv, widgetId);
				rv.setViewVisibility(R.id.widget_nearbydepartures_loading_indicator, View.GONE);
				rv.setInt(R.id.widget_nearbydepartures_content_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_error_view);
				rv.setViewVisibility(R.id.widget_nearbydepartures_content_stub, View.VISIBLE);
				rv.setTextViewText(R.id.text_error_message, text);
				bindFilterBar(rv, widgetId, hasFilterBar);
				widgetManager.updateAppWidget(widgetId, rv);
			}
		}
	}

	/**
	 * Draws the result layout with only the spinner showing: list and sleep overlay hidden,
	 * station switch INVISIBLE so it keeps its space.
	 */
	private void showLoading(AppWidgetManager widgetManager, int[] appWidgetIds) {
		if (appWidgetIds != null) {
			for (int widgetId : appWidgetIds) {
				RemoteViews rv = new RemoteViews(getPackageName(),
						R.layout.haf_widget_nearbydepartures_view);
				bindHeaderAndRefreshTime(rv, widgetId);
				// Must come before the spinner is made visible, because bindFilterBar hides the
				// loading indicator.
				bindFilterBar(rv, widgetId, false);
				rv.setInt(R.id.widget_nearbydepartures_content_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_result_view);
				rv.setViewVisibility(R.id.widget_nearbydepartures_content_stub, View.VISIBLE);
				rv.setViewVisibility(R.id.widget_nearbydepartures_loading_indicator, View.VISIBLE);
				rv.setViewVisibility(R.id.widget_nearbydepartures_sleep_mode, View.GONE);
				rv.setViewVisibility(R.id.widget_nearbydepartures_result_list, View.GONE);
				rv.setViewVisibility(R.id.widget_nearbydepartures_station_switch, View.INVISIBLE);
				widgetManager.updateAppWidget(widgetId, rv);
			}
		}
	}

	/**
	 * Shows filter buttons when the config flag is set and hides the filter stub otherwise. In
	 * both cases it hides the loading indicator, so a caller that wants the spinner must show it
	 * afterwards.
	 */
	private void bindFilterBar(RemoteViews rv, int appWidgetId, boolean hasFilterBar) {
		if (MainConfig.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_SHOW", false)) {
			NearbyFilterBar filterBar = new NearbyFilterBar(this, rv, appWidgetId, hasFilterBar);
			filterBar.addFilterButtons();
		} else {
			rv.setViewVisibility(R.id.widget_nearbydepartures_filter_stub, View.GONE);
		}

		rv.setViewVisibility(R.id.widget_nearbydepartures_loading_indicator, View.GONE);
	}

	private void updateWidgets(AppWidgetManager widgetManager, int[] appWidgetIds, RefreshMode refreshMode) {
		if (appWidgetIds != null) {
			for (int widgetId : appWidgetIds) {
				updateWidget(widgetManager, widgetId, refreshMode);
			}
		}
	}

	private void updateWidget(AppWidgetManager widgetManager, int appWidgetId, RefreshMode refreshMode) {
		boolean showStationSwitch = MainConfig.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_SHOW_STATION_SWITCH", true);
		final GeoPoint currentPosition = widgetData.loadLocation();
		// Without a stored position no station can be chosen, so a message is shown with the
		// filter bar, letting the user change the filter.
		if (currentPosition == null) {
			showMessageRes(widgetManager, new int[]{appWidgetId}, R.string.haf_widget_nearbydepartures_no_position, true);
			return;
		}
		int menuId = widgetData.loadFilter(appWidgetId);
		// The list depends on both the widget's stored filter and the current position.
		List<Location2> stations = widgetData.getNearbyStations(menuId, currentPosition);
		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.haf_widget_nearbydepartures_view);
		bindHeaderAndRefreshTime(rv, appWidgetId);
		bindFilterBar(rv, appWidgetId, true);
		// In the empty case the views built above are not pushed; showMessageRes draws its own
		// layout instead.
		if (stations.isEmpty()) {
			// menu id -1 stands for the favorites
			if (menuId == -1) {
				showMessageRes(widgetManager, new int[]{appWidgetId}, R.string.haf_widget_nearbydepartures_no_favorites, true);
			} else {
				showMessageRes(widgetManager, new int[]{appWidgetId}, R.string.haf_widget_nearbydepartures_no_journeys, true);
			}
			return;
		}
		// Clamps the stored index into the list: with 3 stations a stored 5 gives min(5, 2) = 2,
		// and -1 gives max(-1, 0) = 0. The list is non-empty here, so size - 1 is at least 0.
		final int stationIndex = Math.max(Math.min(widgetData.loadCurrentPosition(appWidgetId, 0), stations.size() - 1), 0);
		final Location2 station = stations.get(stationIndex);
		rv.setInt(R.id.widget_nearbydepartures_content_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_result_view);
		rv.setViewVisibility(R.id.widget_nearbydepartures_content_stub, View.VISIBLE);

		// One PendingIntent serves both as the template for taps on list rows and as the click on
		// the station switch.
		PendingIntent stationtableIntent = createStationTableIntent(appWidgetId);
		rv.setPendingIntentTemplate(R.id.widget_nearbydepartures_result_list, stationtableIntent);
		rv.setOnClickPendingIntent(R.id.widget_nearbydepartures_station_switch, stationtableIntent);

		if (!showStationSwitch) {
			rv.setViewVisibility(R.id.widget_nearbydepartures_previous_station, View.GONE);
			rv.setViewVisibility(R.id.widget_nearbydepartures_next_station, View.GONE);
			rv.setViewVisibility(R.id.widget_nearbydepartures_previous_station_disabled, View.GONE);
			rv.setViewVisibility(R.id.widget_nearbydepartures_next_station_disabled, View.GONE);
			rv.setViewVisibility(R.id.widget_nearbydepartures_pageindicator, View.GONE);
		} else {
			// At either end of the list the active arrow is swapped for its disabled twin; with a
			// single station both arrows are disabled.
			rv.setViewVisibility(R.id.widget_nearbydepartures_previous_station, stationIndex == 0 ? View.GONE : View.VISIBLE);
			rv.setViewVisibility(R.id.widget_nearbydepartures_previous_station_disabled, stationIndex == 0 ? View.VISIBLE : View.GONE);
			rv.setViewVisibility(R.id.widget_nearbydepartures_next_station, stationIndex == stations.size() - 1 ? View.GONE : View.VISIBLE);
			rv.setViewVisibility(R.id.widget_nearbydepartures_next_station_disabled, stationIndex == stations.size() - 1 ? View.VISIBLE : View.GONE);
			rv.setContentDescription(R.id.widget_nearbydepartures_previous_station, this.getString(R.string.haf_widget_accessibility_closer_station));
			rv.setContentDescription(R.id.widget_nearbydepartures_next_station, this.getString(R.string.haf_widget_accessibility_further_station));
		}

		// Targets are stationIndex - 1 and + 1 even at the ends (for example -1 at index 0). The
		// arrows there are hidden, and the clamp above bounds any index that gets stored. The
		// actions differ, so the two PendingIntents stay separate despite sharing the request
		// code.
		rv.setOnClickPendingIntent(R.id.widget_nearbydepartures_previous_station,
				createScrollIntent("widget.nearbydepartures.scrollprevious", appWidgetId, stationIndex - 1));
		rv.setOnClickPendingIntent(R.id.widget_nearbydepartures_next_station,
				createScrollIntent("widget.nearbydepartures.scrollnext", appWidgetId, stationIndex + 1));

		// Cleared first so that redraws don't keep adding dots.
		rv.removeAllViews(R.id.widget_nearbydepartures_pageindicator);
		Bitmap pageIndicatorNormal = PageIndicatorBitmaps.createPageColorIndicator(this);
		Bitmap pageIndicatorActive = PageIndicatorBitmaps.createFillColorIndicator(this);

		// One dot per station, filled for stationIndex; when the switch is hidden the loop adds
		// nothing.
		for (int i = 0; i < stations.size(); i++) {
			if (!showStationSwitch) {
				continue;
			}
			RemoteViews indicatorView = new RemoteViews(getPackageName(), R.layout.haf_widget_nearbydepartures_indicator);
			if (i == stationIndex) {
				indicatorView.setImageViewBitmap(R.id.widget_nearbydepartures_indicator_image, pageIndicatorActive);
			} else {
				indicatorView.setImageViewBitmap(R.id.widget_nearbydepartures_indicator_image, pageIndicatorNormal);
			}
			rv.addView(R.id.widget_nearbydepartures_pageindicator, indicatorView);
		}

		rv.setTextViewText(R.id.widget_nearbydepartures_current_station, station.getName());

		if (currentPosition != null) {
			// Straight-line distance from the shown station to the stored position, formatted for
			// display.
			String stationDistanceText = FormatUtils.formatDistance(this, GeoUtils.distance(station.getGeoPoint(), currentPosition));
			rv.setTextViewText(R.id.widget_nearbydepartures_station_distance, stationDistanceText);
			rv.setContentDescription(R.id.widget_nearbydepartures_station_distance, getString(R.string.haf_widget_accessibility_station_distance, stationDistanceText));
		} else {
			rv.setViewVisibility(R.id.widget_nearbydepartures_station_distance, View.GONE);
		}

		Intent intent = new Intent(this, GroupedDepartureListService.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Extras are ignored when intents are compared, so the intent's own URI is set as its data
		// to make the adapter intent differ per widget id.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		rv.setRemoteAdapter(R.id.widget_nearbydepartures_result_list, intent);
		rv.setEmptyView(R.id.widget_nearbydepartures_result_list, R.layout.haf_widget_nearbydepartures_no_journey_for_filter_view);

		// In sleep mode an overlay asks for a tap, which broadcasts an ONLINE_REFRESH just like
		// the header. Action, receiver and request code match the header intent, so both taps
		// share one PendingIntent.
		if (refreshMode == RefreshMode.SLEEP_MODE) {
			Intent refreshIntent = new Intent(this, NearbyDeparturesWidgetReceiver.class);
			refreshIntent.setAction("widget.nearbydepartures.refresh.manual");
			refreshIntent.putExtra("widget.nearbystations.id", appWidgetId);
			refreshIntent.putExtra("widget.nearbydepartures.refreshmode", RefreshMode.ONLINE_REFRESH.toString());
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, appWidgetId, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.widget_nearbydepartures_sleep_mode, pendingIntent);
			rv.setViewVisibility(R.id.widget_nearbydepartures_sleep_mode, View.VISIBLE);
		} else {
			rv.setViewVisibility(R.id.widget_nearbydepartures_sleep_mode, View.GONE);
		}

		// Online modes first show the spinner in place of the list, before any departures are
		// fetched.
		if (refreshMode != RefreshMode.OFFLINE_REFRESH && refreshMode != RefreshMode.SLEEP_MODE) {
			rv.setViewVisibility(R.id.widget_nearbydepartures_result_list, View.GONE);
			rv.setViewVisibility(R.id.widget_nearbydepartures_loading_indicator, View.VISIBLE);
		}
		widgetManager.updateAppWidget(appWidgetId, rv);
		WidgetUpdater.notifyViewChanged(this, appWidgetId);
		// The bitmaps are recycled only after updateAppWidget has been given the views that use
		// them.
		pageIndicatorNormal.recycle();
		pageIndicatorActive.recycle();

		// Fetches departures for the shown station, then redraws with OFFLINE_REFRESH. That call
		// skips this branch, so the recursion is only one level deep.
		if (refreshMode != RefreshMode.OFFLINE_REFRESH && refreshMode != RefreshMode.SLEEP_MODE) {
			new DataFetcher(this, widgetData).fetchData(appWidgetId, station);
			updateWidget(widgetManager, appWidgetId, RefreshMode.OFFLINE_REFRESH);
		}
	}

	/**
	 * Opens the station table through the receiver. Setting the URI as data makes the intent
	 * distinct per widget, alongside the widget id used as request code.
	 */
	private PendingIntent createStationTableIntent(int appWidgetId) {
		Intent intent = new Intent(this, NearbyDeparturesWidgetReceiver.class);
		intent.setAction("widget.nearbydepartures.open.stationtable");
		intent.putExtra("widget.nearbystations.id", appWidgetId);
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		return PendingIntent.getBroadcast(this, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Carries the target index and ONLINE_REFRESH_STATIONTABLE. If onHandleWork gets that mode, it
	 * treats it as online without a position search or loading view.
	 */
	private PendingIntent createScrollIntent(String action, int appWidgetId, int stationIdx) {
		Intent previousIntent = new Intent(NearbyDeparturesWidgetService.this, NearbyDeparturesWidgetReceiver.class);
		previousIntent.setAction(action);
		previousIntent.putExtra("widget.nearbystations.id", appWidgetId);
		previousIntent.putExtra("widget.nearbystations.nextidx", stationIdx);
		previousIntent.putExtra("widget.nearbydepartures.refreshmode", RefreshMode.ONLINE_REFRESH_STATIONTABLE.toString());
		return PendingIntent.getBroadcast(NearbyDeparturesWidgetService.this, appWidgetId, previousIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
}
