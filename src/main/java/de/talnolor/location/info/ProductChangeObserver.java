/*
 * Reacts to a new location value by handing it to the product lines adapter, refreshing the parent
 * container, and showing or hiding the SNCB info button for it. A null location empties the
 * adapter and hides the button.
 */
package de.talnolor.location.info;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.Location2;

class ProductChangeObserver implements Observer {
    final LocationInfoFragment fragment;

    ProductChangeObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object pro) {
        onProductChanged((Location2)pro);
    }

    public void onProductChanged(@Nullable Location2 product) {
        fragment.productLinesAdapter.setProduct(product);
        fragment.getParentContainer().refresh();

        View sncbInfoButton = fragment.rootView.findViewById(R.id.button_location_sncb_info);
        fragment.setupSncbInfoButton(sncbInfoButton, product);
    }
}
