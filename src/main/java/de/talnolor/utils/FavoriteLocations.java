package de.talnolor.utils;

import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;
import de.talnolor.data.history.LocationHistory;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLocations {

    /**
     * @return the locations the user marked as favourites in the location history, as a new list
     */
    public static List<Location2> getAll() {
        List<Location2> favorites = new ArrayList<>();
        for (HistoryElement<Location2> entry : LocationHistory.getInstance().getEntries()) {
            if (entry.isFavorite()) {
                favorites.add(entry.getValue());
            }
        }
        return favorites;
    }
}
