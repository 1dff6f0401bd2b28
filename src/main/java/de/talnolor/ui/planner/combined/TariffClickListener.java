/*
 * Opens a tariff when its view is tapped. The tariff is first bound to the fragment's current
 * connection and request parameters, so it uses the values that hold at tap time.
 */
package de.talnolor.ui.planner.combined;

import android.view.View;

import de.talnolor.tariff.Tariff;
import de.talnolor.tariff.TariffLauncher;

class TariffClickListener implements View.OnClickListener {
	final ConnectionDetailsFragment owner;
	final Tariff tariff;

	TariffClickListener(ConnectionDetailsFragment owner, Tariff tariff) {
		this.owner = owner;
		this.tariff = tariff;
	}

	@Override
	public void onClick(View view) {
        this.tariff.bind(this.owner.connection, this.owner.requestParams);
        TariffLauncher.open(this.owner.getContext(), this.tariff, this.owner.getTrackingName(), this.owner.appContext, "tariffcontent-pressed");
	}
}
