package de.talnolor.tariff;

import java.util.List;

/**
 * Tariffs under one header, such as the single tickets of a connection.
 */
public class TariffGroup {

    private final String name;
    private final String description;
    private final List<Tariff> tariffs;

    /**
     * @param name        the header, or null for a group without one
     * @param description what the header says below the name, or null
     */
    public TariffGroup(String name, String description, List<Tariff> tariffs) {
        this.name = name;
        this.description = description;
        this.tariffs = tariffs;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Tariff> getTariffs() {
        return tariffs;
    }
}
