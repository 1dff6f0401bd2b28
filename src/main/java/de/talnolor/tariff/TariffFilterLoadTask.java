package de.talnolor.tariff;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.tariff.filters.TariffFilterSelections;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

/**
 * Loads the filter config and the stored selections off the UI thread, then hands both to the
 * tariff list.
 */
class TariffFilterLoadTask extends AsyncTask<Void, Void, TariffFilterSelections> {

    private final TariffListFragment fragment;
    private final Context context;
    private TariffFilterConfig config;

    TariffFilterLoadTask(TariffListFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext().getApplicationContext();
    }

    @Override
    protected TariffFilterSelections doInBackground(Void... nothing) {
        config = TariffFilterConfig.load(context);
        return new TariffFilterSelections(config);
    }

    @Override
    protected void onPostExecute(TariffFilterSelections selections) {
        fragment.onFiltersLoaded(config, selections);
    }
}
