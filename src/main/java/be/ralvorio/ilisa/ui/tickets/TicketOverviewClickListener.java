/*
 * Handles the detail fragment's dialog button by casting the stored context to TicketsActivity,
 * opening the ticket overview and dismissing the dialog; the context must therefore be that
 * activity.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.content.Context;
import android.content.DialogInterface;

import be.ralvorio.ilisa.ui.TicketsActivity;

class TicketOverviewClickListener implements DialogInterface.OnClickListener {
    final TicketDetailFragment fragment;
    final Context context;

    TicketOverviewClickListener(TicketDetailFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((TicketsActivity)context).onOverviewTickets();
        dialog.dismiss();
    }
}
