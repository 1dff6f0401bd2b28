/*
 * Activity that, when started with the ACTION_GET_STOP action, shows a station picker and returns
 * the chosen stop to the caller as result extras. handleIntent sets a cancelled result first and
 * posts StationSearchRunnable to the UI thread. The picker reports back through onStationSelected,
 * which sets the final result and finishes.
 */
package de.talnolor.android;

import android.content.Intent;

import de.talnolor.data.Location2;
import de.talnolor.main.TalnolorApp;
import de.talnolor.search.listener.StationSelectionListener;
import de.talnolor.utils.AndroidUtils;

public class StationFinder extends TalnolorApp implements StationSelectionListener {

    @Override
    public void onStationSelected(Location2 station, int flag) {
        Intent i = new Intent();
        // Anything other than a type 1 station, including null, cancels with empty extras.
        if (station == null || station.getType() != 1) {
            setResult(RESULT_CANCELED, i);
        } else {
            // Location Objekt an Calling-Activity übergeben
            i.putExtra("station.name", station.getName());
            i.putExtra("station.id", station.getId());

            i.putExtra("station.geo.x", station.getGeoX());
            i.putExtra("station.geo.y", station.getGeoY());


            setResult(RESULT_OK, i);
        }
        // finish runs on both paths, so every selection ends the activity.
        finish();
    }

    @Override
    public boolean handleIntent() {

        Intent i = getIntent();
        if (i == null || i.getAction() == null) {
            return false;
        }

        if ("de.talnolor.android.ACTION_GET_STOP".equals(i.getAction())) {

            // The cancelled result is set in advance, so leaving the picker without a choice still
            // reports cancel.
            setStartScreenEnabled(false);
            setResult(RESULT_CANCELED, new Intent());

            // Clearing the action makes a later call on the same intent return false instead of
            // opening a second picker.
            i.setAction(null);
            boolean filterCurrentPosition = i.getBooleanExtra("filter.currentPos", false);
            String hint = i.getStringExtra("showhint");
            String title = i.getStringExtra("showtitle");

            AndroidUtils.postOnUiThread(new StationSearchRunnable(this, filterCurrentPosition, hint, title));

            return true;
        }

        return false;
    }


}
