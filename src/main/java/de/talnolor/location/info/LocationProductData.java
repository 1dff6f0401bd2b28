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
    private final MutableLiveData<Boolean> departuresButtonVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> productsVisible = new MutableLiveData<>();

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
        return departuresButtonVisible;
    }

    public LiveData<Boolean> getProductsVisible() {
        return productsVisible;
    }

    /**
     * On the UI thread.
     */
    public void setLocation(Location2 value) {
        location.setValue(value);
        departuresButtonVisible.setValue(value != null && value.getType() == 1);
        productsVisible.setValue(value != null && value.getType() == 1);
    }

    public void postLocation(Location2 value) {
        location.postValue(value);
        departuresButtonVisible.postValue(value != null && value.getType() == 1);
        productsVisible.postValue(value != null && value.getType() == 1);
    }

    public void setLoading(boolean value) {
        loading.setValue(value);
    }

    public void postLoading(boolean value) {
        loading.postValue(value);
    }
}
