/*
 * Puts each tariff adapter emitted by the observed LiveData into the tariff list, replacing the
 * previous one. A null value is passed on as it is, so the list view decides how to handle it.
 */
package de.talnolor.location.info;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.tariff.TariffAdapter;
import de.talnolor.ui.view.CustomListView;

class TariffAdapterObserver implements Observer {
    final LocationInfoFragment fragment;
    final CustomListView listView;

    TariffAdapterObserver(LocationInfoFragment fragment, CustomListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onChanged(@Nullable Object adapter) {
        setTariffAdapter((TariffAdapter)adapter);
    }

    public void setTariffAdapter(@Nullable TariffAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
