package de.talnolor.data;

/**
 * A run of a train found by a train search.
 */
public class TrainSearchResult implements Journey {

    private final String name;

    public TrainSearchResult(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
