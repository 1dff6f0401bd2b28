/*
 * Wraps a list of Date values by reference; setReturnDates can replace it, and the Date objects in
 * the list can still be changed.
 */
package be.ralvorio.ilisa.events;

import java.util.Date;
import java.util.List;

public class ReturnDatesLoaded {

    private List<Date> returnDates;

    public ReturnDatesLoaded(List<Date> returnDates) {
        this.returnDates = returnDates;
    }

    public List<Date> getReturnDates() {
        return returnDates;
    }

    public void setReturnDates(List<Date> returnDates) {
        this.returnDates = returnDates;
    }

}
