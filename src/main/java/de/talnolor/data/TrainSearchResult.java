package de.talnolor.data;

import java.util.List;

/**
 * A run of a train found by a train search, with its calls.
 */
public class TrainSearchResult implements Journey {

    private final String name;
    private final List<Stop> stops;

    public TrainSearchResult(String name, List<Stop> stops) {
        this.name = name;
        this.stops = stops;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Stop> getStops() {
        return stops;
    }
}
