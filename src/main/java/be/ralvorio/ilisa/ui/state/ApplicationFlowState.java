/*
 * Picks the ticket-entry flow from a ticket's count, buyer and passenger list, and gives each flow
 * a fixed number of back-stack pops.
 */
package be.ralvorio.ilisa.ui.state;

import be.ralvorio.ilisa.model.Ticket;

public enum  ApplicationFlowState {
    NEW_BUYER_NEW_PASSENGERS(2),NEW_BUYER_NO_PASSENGERS(1),EXISTING_BUYER_NEW_PASSENGERS(1),EXISTING(0);
    private int  pop;
    public static  ApplicationFlowState getCurrentFlow(Ticket t)
    {
        if (t.getCount() > 1) {
            if (t.getBuyer() == null) {
                return NEW_BUYER_NEW_PASSENGERS;
            } else {
                // With a buyer and a count above 1, only a passenger list strictly longer than the
                // count gives EXISTING; for example, count 2 with 2 passengers still gives
                // EXISTING_BUYER_NEW_PASSENGERS.
                if(t.getPassengers()!= null && t.getPassengers().size() > t.getCount())
                {
                    return EXISTING;
                }
                else
                {
                    return EXISTING_BUYER_NEW_PASSENGERS;
                }
            }

        } else {
            if (t.getBuyer() == null) {
                return NEW_BUYER_NO_PASSENGERS;
            } else {
                return EXISTING;
            }
        }
    }
    ApplicationFlowState(int pop)
    {
        this.pop = pop;
    }
    public int getNumberOfPopBackstacks()
    {
        return pop;
    }
}
