package de.talnolor.location.info;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import de.talnolor.data.ExternalContent;
import de.talnolor.tariff.TariffAdapter;

/**
 * The fares and the external content of a location as the location info shows them.
 */
public class LocationTariffData {

    /**
     * Whether there are fares: then both the overview and the button to the full list are shown.
     */
    private final MutableLiveData<Boolean> hasTariffs = new MutableLiveData<>();
    private final MutableLiveData<Boolean> externalContentVisible = new MutableLiveData<>();
    private final MutableLiveData<TariffAdapter> tariffAdapter = new MutableLiveData<>();
    private final MutableLiveData<ExternalContent> externalContent = new MutableLiveData<>();

    public LiveData<Boolean> getTariffOverviewVisible() {
        return hasTariffs;
    }

    public LiveData<Boolean> getTariffListButtonVisible() {
        return hasTariffs;
    }

    public LiveData<Boolean> getExternalContentVisible() {
        return externalContentVisible;
    }

    public LiveData<TariffAdapter> getTariffAdapter() {
        return tariffAdapter;
    }

    public LiveData<ExternalContent> getExternalContent() {
        return externalContent;
    }

    /**
     * Shows the fares in the overview, and the button to the full list, while there are some.
     */
    public void postTariffs(TariffAdapter adapter) {
        tariffAdapter.postValue(adapter);
        hasTariffs.postValue(adapter != null && adapter.getItemCount() > 0);
    }

    /**
     * @param content the page about the location, or null to hide its button
     */
    public void postExternalContent(ExternalContent content) {
        externalContent.postValue(content);
        externalContentVisible.postValue(content != null);
    }
}
