package de.talnolor.tariff;

import de.talnolor.ui.viewmodel.LocationViewModel;

/**
 * Shows the start location in the head of the tariff list once the loader is done.
 */
class LocationHeadCallback implements Runnable {

    final TariffListFragment fragment;
    final LocationViewModel viewModel;

    LocationHeadCallback(TariffListFragment fragment, LocationViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        fragment.locationHead.setViewModel(viewModel);
    }
}
