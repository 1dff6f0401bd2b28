/*
 * Holds a list of Passenger entries; the field is final, but the list is kept by reference, not
 * copied.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.model.Passenger;

import java.util.List;

public class PassengerCompletedEvent {

    private final List<Passenger> passengers;

    public PassengerCompletedEvent(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }
}
