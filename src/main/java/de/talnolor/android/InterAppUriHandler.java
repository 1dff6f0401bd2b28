/*
 * Turns an inter-app URI into an app action: handleUri dispatches on the URI host and its parsed
 * query parameters to train search, station board, map, query or an import mode. For a connection
 * link it shows a loading dialog, then resolves the connection on a worker thread with
 * ConnectionLoader. The dialog's cancel listener and the loader share one RequestToken.
 * DialogShower writes loadingDialog on the UI thread, and ConnectionOpener or LoadFailedToast
 * later dismiss it.
 */
package de.talnolor.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import de.talnolor.app.AppConfig;
import de.talnolor.app.TalnolorContext;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.location.stationboard.StationBoardOpener;
import de.talnolor.network.RequestToken;
import de.talnolor.network.RequestTokenFactory;
import de.talnolor.trainsearch.screens.RequestInputScreen;
import de.talnolor.utils.AndroidUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class InterAppUriHandler extends BaseUriHandler {

    /**
     * DialogShower assigns this on the UI thread; whatever closes it is posted there after it.
     */
    AlertDialog loadingDialog = null;

    /**
     * Called from the loading thread and from the request callbacks when loading fails. It posts
     * the closing of the loading dialog and the failure toast to the UI thread.
     */
    void dismissDialog(Context context) {
        AndroidUtils.postOnUiThread(new LoadFailedToast(InterAppUriHandler.this, context));
    }

    public InterAppUriHandler(Activity activity, TalnolorContext app, ScreenNavigator navigator, Uri uri) {
        this.activity = activity;
        this.app = app;
        this.navigator = navigator;
        this.uri = uri;
    }

    @Override
    public boolean handleUri() {

        // A URI without a host yields null here; switching on null throws NullPointerException,
        // which the catch below turns into false.
        String host = uri.getHost();

        HashMap<String, String> params = parseParams(this.uri);

        // Any exception from a handler, such as a malformed parameter, is logged and reported as
        // not handled instead of propagating.
        try {
            switch (host) {
                case "query":
                    return handleQuery(app, app.getContext(), params, null, null, null);
                case "trainsearch":
                    return handleTrainSearch(app, params);
                case "stboard":
                    return handleStationBoard(app, params);
                case "map":
                    return handleMap(activity, app, navigator, params);
                case "import":
                    return handleMode(app, params);
                default:
                    return false;

            }
        } catch (Exception e) {
            Log.e("InterAppParser", "Error while parsing Uri", e);
            return false;
        }
    }

    /**
     * Handles the import host: mode=loc opens a station board, and mode=conrec and mode=arrival
     * both load a connection. A missing or unknown mode returns false.
     */
    private boolean handleMode(TalnolorContext app, HashMap<String, String> params) {
        if (!params.containsKey("mode")) {
            return false;
        }
        String mode = params.get("mode");

        switch (mode) {
        case "loc":
            return handleLocation(app, params);
        case "conrec":
        case "arrival":
            return handleConnectionUrl(app, params);
        }

        return false;
    }

    /**
     * Needs the vh parameter, which is URL-decoded once more as UTF-8 and parsed into a
     * ConnectionRequest. Returns true as soon as loading starts, so later failures surface only as
     * a toast.
     */
    private boolean handleConnectionUrl(TalnolorContext app, HashMap<String, String> params) {
        if (!params.containsKey("vh")) {
            return false;
        }

        String vhKey;
        try {
            vhKey = URLDecoder.decode(params.get("vh"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        ConnectionRequest request = ConnectionRequest.parse(vhKey);

        RequestToken session =
                RequestTokenFactory.create(app.getContext());

        // The dialog is posted before the thread starts, and the same token lets cancelling the
        // dialog cancel the lookup.
        showLoadingDialog(app.getContext(), session);
        Thread loadThread = new Thread(new ConnectionLoader(this, app, request, session));
        loadThread.start();
        return true;
    }

    /**
     * Both name and lid must be present, as in import?mode=loc&name=X&lid=Y; otherwise the method
     * returns false. The result of StationBoardOpener.open is returned unchanged.
     */
    private boolean handleLocation(TalnolorContext app, HashMap<String, String> params) {
        if (!params.containsKey("name") || !params.containsKey("lid")) {
            return false;
        }

        Location2 location = new Location2(params.get("name"));
        location.setLocationId(params.get("lid"));

        StationBoardRequest sbReq = new StationBoardRequest(location, new DateTime(), true);
        return StationBoardOpener.open(app.getContext(), app.getNavigator(), sbReq);
    }

    /**
     * Only the builder is prepared here; DialogShower creates and shows the dialog on the UI
     * thread.
     */
    private void showLoadingDialog(Context context, RequestToken session) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(de.talnolor.android.sncbnmbs.R.string.haf_push_load_connection)
                .setOnCancelListener(new LoadCancelListener(this, session));
        AndroidUtils.postOnUiThread(new DialogShower(this, dialogBuilder));
    }

    /**
     * Always returns true. A missing input becomes the empty string, and a missing station leaves
     * it null.
     */
    private boolean handleTrainSearch(TalnolorContext app, HashMap<String, String> params) {

        String input = "";
        if (params.containsKey("input")) {
            input = params.get("input");
        }

        Location2 station = null;
        if (params.containsKey("station")) {
            String stationName = params.get("station");
            station = new Location2(stationName);
            // A station given by name is marked with type 1 and fixed.
            station.setType(1);
            station.setFixed(true);
        }

        TrainSearchRequest request = new TrainSearchRequest();
        request.setInput(input);
        request.setStation(station);
        request.setProducts(getJourneyProducts(params));
        // Only the presence of the date and time keys matters here; when absent, the current date
        // or time is used. Their values are not read in this method.
        request.setUseCurrentDate(!params.containsKey("date"));
        request.setUseCurrentTime(!params.containsKey("time"));
        // Putting the literal first makes a missing countryFilter simply false; only the exact
        // value 1 applies the configured UIC filter.
        if("1".equals(params.get("countryFilter"))){
            request.setUicFilter(AppConfig.getInstance().getString("TRAINSEARCH_UIC_FILTER"));
        }
        RequestInputScreen screen = new RequestInputScreen(app, null);
        screen.setRequest(request);

        // The trainsearch stack is cleared before showing, so the new screen replaces earlier
        // train search screens.
        app.getNavigator().clearStack("trainsearch", false);
        app.getNavigator().showScreen(screen, null, "trainsearch", 12);

        return true;
    }

    /**
     * When the inherited lookup finds nothing and current position is not disabled in config, this
     * returns a location named with the current-position string and of type 98. Otherwise the
     * result can still be null.
     */
    @Override
    protected Location2 findStation(Context context, HashMap<String, String> params) {
        Location2 loc = super.findStation(context, params);
        if (loc == null && !AppConfig.getInstance().isCurrentPositionDisabled()) {
            loc = new Location2();
            loc.setName(context.getString(de.talnolor.android.sncbnmbs.R.string.haf_current_position));
            loc.setType(98);
        }
        return loc;
    }

    @Override
    protected String getProductsKey() {
        return "journeyProducts";
    }
}
