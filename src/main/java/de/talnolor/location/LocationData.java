package de.talnolor.location;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import de.talnolor.app.AppContext;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestError;
import de.talnolor.location.info.LocationProductData;
import de.talnolor.location.info.LocationTariffData;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.LocationDetails;
import de.talnolor.tariff.TariffAdapter;
import de.talnolor.tariff.TariffData;
import de.talnolor.tariff.TariffDataLoader;

/**
 * What the location info shows of a location, as live data: the location itself, its lines
 * (product data), and its fares and external content (tariff data). Its loader fetches the
 * location's details from the server.
 */
public class LocationData {

    private final MutableLiveData<Location2> location = new MutableLiveData<>();
    private final LocationProductData productData = new LocationProductData(location);
    private final LocationTariffData tariffData = new LocationTariffData();
    private final Loader loader = new Loader();

    /**
     * Must be made on the UI thread.
     */
    public LocationData(Location2 location) {
        productData.setLocation(location);
    }

    public LiveData<Location2> getLocation() {
        return location;
    }

    public LocationProductData getProductData() {
        return productData;
    }

    public LocationTariffData getTariffData() {
        return tariffData;
    }

    public Loader getLoader() {
        return loader;
    }

    /**
     * Loads the location's details on a thread of its own, with the overview of its fares; while
     * it runs, the product data is loading. A location the server does not know keeps what it
     * had.
     */
    public class Loader implements Runnable {

        private AppContext app;

        public void load(AppContext app) {
            this.app = app;
            productData.setLoading(true);
            new Thread(this).start();
        }

        @Override
        public void run() {
            try {
                LocationDetails details = LocationDetails.load(app.getContext(), location.getValue());
                productData.postLocation(details.getLocation());
                TalnolorApp host = (TalnolorApp) app;
                TariffData tariffs = new TariffDataLoader().load(host, host.getDataSource(), details.getLocation().getTariffRequestInfo(), false, null);
                tariffData.postTariffs(new TariffAdapter(host, tariffs.getTariffGroups()));
                tariffData.postExternalContent(details.getExternalContent());
            } catch (RequestError e) {
                tariffData.postExternalContent(null);
            } finally {
                productData.postLoading(false);
            }
        }
    }
}
