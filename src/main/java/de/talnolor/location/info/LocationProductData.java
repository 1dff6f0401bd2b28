package de.talnolor.location.info;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import de.talnolor.data.Location2;

/**
 * The location and its lines as the location info shows them: whether they are loading, and
 * whether the departures button and the lines are shown (for stations).
 */
public class LocationProductData {

    private final MutableLiveData<Location2> location;
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Whether the location is a station: then both the departures button and the lines are shown.
     */
    private final MutableLiveData<Boolean> isStation = new MutableLiveData<>();

    public LocationProductData(MutableLiveData<Location2> location) {
        this.location = location;
    }

    public LiveData<Location2> getLocation() {
        return location;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getDeparturesButtonVisible() {
        return isStation;
    }

    public LiveData<Boolean> getProductsVisible() {
        return isStation;
    }

    /**
     * On the UI thread.
     */
    public void setLocation(Location2 value) {
        location.setValue(value);
        isStation.setValue(value != null && value.getType() == 1);
    }

    public void postLocation(Location2 value) {
        location.postValue(value);
        isStation.postValue(value != null && value.getType() == 1);
    }

    public void setLoading(boolean value) {
        loading.setValue(value);
    }

    public void postLoading(boolean value) {
        loading.postValue(value);
    }
}
