/*
 * Wraps a list of MilanTicketPrice entries; the constructor stores the reference as given, and the
 * setter can later swap in another list.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanTicketPrice;

import java.util.List;

public class MilanTicketPriceLoaded {

    private List<MilanTicketPrice> milanTicketPrice;

    public MilanTicketPriceLoaded(List<MilanTicketPrice> milanTicketPrice) {
        this.milanTicketPrice = milanTicketPrice;
    }

    public List<MilanTicketPrice> getMilanTicketPrice() {
        return milanTicketPrice;
    }

    public void setSmartOfficialStations(List<MilanTicketPrice> milanTicketPrice) {
        this.milanTicketPrice = milanTicketPrice;
    }

}
