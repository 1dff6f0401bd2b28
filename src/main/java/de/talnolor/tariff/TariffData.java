/*
 * Wraps the tariff groups that TariffDataLoader builds, one per fare set, and that TariffInfoBox
 * carries.
 */
package de.talnolor.tariff;

import java.util.List;

public class TariffData {

    private final List<TariffGroup> tariffGroups;

    public TariffData(List<TariffGroup> tariffGroups) {
        this.tariffGroups = tariffGroups;
    }

    public List<TariffGroup> getTariffGroups() {
        return tariffGroups;
    }
}
