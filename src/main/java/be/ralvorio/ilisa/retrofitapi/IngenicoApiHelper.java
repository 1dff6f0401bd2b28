package be.ralvorio.ilisa.retrofitapi;

import android.content.Context;
import android.preference.PreferenceManager;

import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.util.Constants;

/**
 * Restores a purchase that was interrupted after the payment page opened.
 */
public class IngenicoApiHelper {

    /**
     * If a ticket was saved when its payment started, asks the backend for its order and returns
     * true (the answer comes as a MilanQuerySavedTicketLoaded event); else returns false.
     */
    public static boolean restoreSavedTicket(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_SAVED_TICKET, null);
        if (json == null) {
            return false;
        }
        TicketService.onQuerySavedTicketMilan(context, Ticket.fromJson(json).getOrderId());
        return true;
    }
}
