/*
 * Builds and shows the station picker for StationFinder on the UI thread. The finder itself is the
 * selection listener, so a pick reaches onStationSelected.
 */
package de.talnolor.android;

import de.talnolor.ui.search.LocationSearchScreen;
import de.talnolor.ui.search.LocationSearchScreenBuilder;

class StationSearchRunnable implements Runnable {
    final StationFinder finder;
    final boolean filterCurrentPosition;
    final String hint;
    final String title;

    StationSearchRunnable(StationFinder finder, boolean filterCurrentPosition, String hint, String title) {
        this.finder = finder;
        this.filterCurrentPosition = filterCurrentPosition;
        this.hint = hint;
        this.title = title;
    }

    @Override
    public void run() {
        // Picker mode with stations only; a null hint from the intent becomes an empty string, and
        // the title gets the same treatment below.
        LocationSearchScreen screen = new LocationSearchScreenBuilder(finder.getTalnolorContext(), null, finder)
                .setPickerMode(true)
                .setStationsOnly(true)
                .setFilterCurrentPosition(filterCurrentPosition)
                .setHint(hint == null ? "" : hint)
                .build();
        screen.setTitle(title == null ? "" : title);
        // The picker goes onto the other stack.
        finder.showScreen(screen, null, "other", 12);
    }
}
