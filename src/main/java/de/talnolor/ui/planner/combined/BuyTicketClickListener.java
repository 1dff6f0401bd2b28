package de.talnolor.ui.planner.combined;

import android.view.View;

import de.talnolor.utils.TicketsLauncher;

/**
 * Opens the ticket shop for the shown connection's stations and date.
 */
class BuyTicketClickListener implements View.OnClickListener {
    final ConnectionDetailsFragment owner;

    BuyTicketClickListener(ConnectionDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TicketsLauncher.openNewTicket(owner.getContext(), owner.connection);
    }
}
