/*
 * Wraps a list of MilanSmartphoneTicket entries by reference; the setter can replace the list
 * after construction.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanSmartphoneTicket;

import java.util.List;

public class MilanSmartphoneTicketLoaded {

    private List<MilanSmartphoneTicket> milanSmartphoneTicket;

    public MilanSmartphoneTicketLoaded(List<MilanSmartphoneTicket> milanSmartphoneTicket) {
        this.milanSmartphoneTicket = milanSmartphoneTicket;
    }

    /**
     * Returns the held reference itself, so a null or empty list passed in comes back as it was.
     */
    public List<MilanSmartphoneTicket> getMilanSmartphoneTicket() {
        return milanSmartphoneTicket;
    }

    public void setSmartOfficialStations(List<MilanSmartphoneTicket> milanSmartphoneTicket) {
        this.milanSmartphoneTicket = milanSmartphoneTicket;
    }
}
