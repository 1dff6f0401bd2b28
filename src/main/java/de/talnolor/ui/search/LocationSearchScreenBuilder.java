package de.talnolor.ui.search;

import android.content.Context;

import de.talnolor.app.AppContext;
import de.talnolor.framework.Screen;
import de.talnolor.location.listener.LocationSelectionListener;

/**
 * Sets up a location search screen. The location the user chooses goes to the listener; the
 * listener takes the user back to the parent screen, the one that opens the
 * search (or null).
 */
public class LocationSearchScreenBuilder {

    final AppContext appContext;
    final LocationSelectionListener listener;
    boolean pickerMode;
    boolean stationsOnly;
    boolean filterCurrentPosition;
    String hint;
    String initialText;

    public LocationSearchScreenBuilder(AppContext appContext, Screen parent, LocationSelectionListener listener) {
        this.appContext = appContext;
        this.listener = listener;
    }

    public LocationSearchScreenBuilder(Context context, Screen parent, LocationSelectionListener listener) {
        this(context instanceof AppContext ? (AppContext) context : null, parent, listener);
    }

    /**
     * @param pickerMode true if only a location of the list may be chosen, not the text typed
     */
    public LocationSearchScreenBuilder setPickerMode(boolean pickerMode) {
        this.pickerMode = pickerMode;
        return this;
    }

    /**
     * @param stationsOnly true if only stations (type 1) are offered
     */
    public LocationSearchScreenBuilder setStationsOnly(boolean stationsOnly) {
        this.stationsOnly = stationsOnly;
        return this;
    }

    /**
     * @param filterCurrentPosition true if the current position is not offered
     */
    public LocationSearchScreenBuilder setFilterCurrentPosition(boolean filterCurrentPosition) {
        this.filterCurrentPosition = filterCurrentPosition;
        return this;
    }

    public LocationSearchScreenBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * @param initialText the text the search starts with, or null
     */
    public LocationSearchScreenBuilder setInitialText(String initialText) {
        this.initialText = initialText;
        return this;
    }

    public LocationSearchScreen build() {
        return new LocationSearchScreen(this);
    }
}
