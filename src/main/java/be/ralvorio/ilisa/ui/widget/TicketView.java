/*
 * List item that holds a Ticket next to the expandable-cell state of its base class. The Context
 * constructor gives the base an empty id and title, color 0, and 116 dp converted to pixels as the
 * third argument, then stores the ticket. The ticket can be swapped later with setTicket and read
 * back with getTicket.
 */
package be.ralvorio.ilisa.ui.widget;

import android.content.Context;

import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.util.ViewUtils;

import com.example.android.expandingcells.ExpandableListItem;

public class TicketView extends ExpandableListItem {


    /* **********************************************************************
     * FIELDS RELATED TO STATE
     * ********************************************************************** */

    private Ticket mTicket;


    /* **********************************************************************
     * CONSTRUCTORS
     * ********************************************************************** */

    @Deprecated
    public TicketView(String id, int color, int colorId, String title) {
        super(id, color, colorId, title);
    }

    public TicketView(Context context, Ticket ticket) {
        // The dp value is converted using the given Context before it reaches the base class, so
        // the pixel amount depends on the device screen.
        super("", 0, ViewUtils.convertDpToPixel(context, 116), "");
        mTicket = ticket;
    }


    /* **********************************************************************
     * GETTERS AND SETTERS
     * ********************************************************************** */

    public Ticket getTicket() {
        return mTicket;
    }

    public void setTicket(Ticket pTicket) {
        mTicket = pTicket;
    }
}
