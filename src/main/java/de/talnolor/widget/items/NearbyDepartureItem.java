/*
 * View model for a widget departure row whose direction text depends on the mode.
 */
package de.talnolor.widget.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.StationBoardItem;
import de.talnolor.ui.stationtable.StationTableEntryViewModel;

public class NearbyDepartureItem extends StationTableEntryViewModel {
    public NearbyDepartureItem(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public CharSequence getDirectionText() {
        StationBoardItem departure = getMainEntry();
        if (departure == null) {
            return null;
        }
        // Arrival mode shows where the service comes from, departure mode where it goes; with no
        // main entry the result is null.
        return isArrivalMode() ? departure.getOrigin() : departure.getDestination();
    }
}
