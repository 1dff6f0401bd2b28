package de.talnolor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import de.talnolor.common.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Utility class for integrating with other apps
 */
public class InterAppIntents {

    /**
     * Launches an intent with the given parameters.
     *
     * @param context   context
     * @param appName   app package name or empty
     * @param className class name or empty
     * @param url       URL to launch
     * @return true, if intent was launched
     */
    public static boolean launchIntent(Context context, String appName, String className, String url) {
        // Any exception, including having no activity that can handle the intent, is reported as
        // false instead of being thrown.
        try {
            Intent interAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // set class name if necessary
            if (!TextUtils.isEmpty(className)) {
                // The component is set in appName's package if given, otherwise in this context's
                // package.
                interAppIntent.setClassName(TextUtils.isEmpty(appName) ? context.getPackageName() : appName, className);
            }
            // set app package name if necessary
            if (!TextUtils.isEmpty(appName)) {
                interAppIntent.setPackage(appName);
            }
            // NEW_TASK lets a non-activity context start the activity. CLEAR_TASK only takes
            // effect together with NEW_TASK and clears the target's existing task first.
            interAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(interAppIntent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Builds a request intent url. Supports connection requests and departure boards.
     *
     * @param context context
     * @param request request to build url from
     * @return url without the start action, or null if the request type is not supported
     */
    public static String buildRequestUrl(Context context, Request request) {
        StringBuilder url = new StringBuilder();
        url.append(context.getResources().getString(R.string.haf_interapp_intent_filter_scheme));
        url.append("://");
        if (request instanceof ConnectionRequest) {
            ConnectionRequest connectionRequest = (ConnectionRequest) request;

            url.append("query");
            url.append('?');

            // Keys and locations pair by index: Z is the target, S is the start and V is the first
            // via. A null location contributes no parameters.
            Location2[] locations = {connectionRequest.getTarget(), connectionRequest.getStart(),
                    connectionRequest.getVia(0)};
            String[] locKeys = {"Z", "S", "V"};
            for (int i = 0; i < locations.length; i++) {
                String locKey = locKeys[i];
                Location2 loc = locations[i];
                if (loc == null) {
                    continue;
                }
                if (i > 0) {
                    url.append("&");
                }
                url.append(locKey);
                url.append("=");
                url.append(Uri.encode(loc.getName()));
                // 2: address, 3: point of interest
                if (loc.getType() == 2) {
                    url.append("&");
                    url.append(locKey);
                    url.append("ADR=1");
                } else if (loc.getType() == 3) {
                    url.append("&");
                    url.append(locKey);
                    url.append("POI=1");
                }

                // Coordinates are sent only when both are non-zero, so a point exactly on the
                // equator or prime meridian goes without them. X carries longitude and Y carries
                // latitude.
                if (loc.getGeoPoint() != null && loc.getGeoPoint().getLatitude() != 0 && loc.getGeoPoint().getLongitude() != 0) {
                    url.append("&");
                    url.append(locKey);
                    url.append("X=");
                    url.append(loc.getGeoPoint().getLongitude());
                    url.append("&");
                    url.append(locKey);
                    url.append("Y=");
                    url.append(loc.getGeoPoint().getLatitude());
                }

                // An id of 0 is treated as absent.
                if (loc.getId() != 0) {
                    url.append("&");
                    url.append(locKey);
                    url.append("ID=");
                    url.append(loc.getId());
                }
            }
            // timeSel is always appended, even when no location was written.
            url.append("&");
            url.append("timeSel=");
            url.append(connectionRequest.isDeparture() ? "depart" : "arrive");
        } else if (request instanceof StationBoardRequest) {
            url.append("stboard");
            url.append('?');

            Location2 departureStation = request.getStart();
            if (departureStation != null) {
                url.append("input=");
                url.append(Uri.encode(departureStation.getName()));
                if (departureStation.getId() != 0) {
                    url.append("&");
                    url.append("inputID=");
                    url.append(departureStation.getId());
                }
            }
            url.append("&");
            url.append("boardType=");
            url.append(((StationBoardRequest) request).isDeparture() ? "dep" : "arr");
        } else {
            // Unsupported request types return null, and the date block below is skipped.
            url = null;
        }
        if (url != null) {
            DateTime date = request.getDateTime();
            if (date != null) {
                // These formatters are created on each call because SimpleDateFormat is not
                // thread-safe. The output is a two-digit day.month.year and a 24-hour time such as
                // "09:05", in the default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy", Locale.GERMAN);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);
                url.append("&");
                url.append("date=");
                url.append(dateFormat.format(date.toDate()));
                url.append("&");
                url.append("time=");
                url.append(timeFormat.format(date.toDate()));
            }
        }
        return url != null ? url.toString() : null;
    }

    /**
     * Builds a request intent url, optionally with the start action.
     *
     * @param context        context
     * @param request        the request
     * @param startAfterCall true, to directly start the request
     * @return URI as String
     */
    public static String buildRequestUrlWithStart(Context context, Request request, boolean startAfterCall) {
        String url = buildRequestUrl(context, request);
        // A null or empty result is returned unchanged, without the start flag.
        if (startAfterCall && !TextUtils.isEmpty(url)) {
            url += "&start";
        }
        return url;
    }

    /**
     * Builds an import URI for given CONREC.
     *
     * @param context context
     * @param conrec  conrec
     * @return URI
     */
    public static Uri buildImportUri(Context context, String conrec) {
        // This uses haf_inter_app_scheme, which is a different resource from the one
        // buildRequestUrl uses.
        String url = context.getString(R.string.haf_inter_app_scheme) + "://";
        url += "import?mode=conrec&vh=";
        try {
            // Form encoding turns spaces into '+'. UTF-8 is always supported, so the catch is not
            // reached in practice.
            url += URLEncoder.encode(conrec, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
        return Uri.parse(url);
    }

}
