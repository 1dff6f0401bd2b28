package de.talnolor.data;

/**
 * What a tariff list can be shown for: a connection or a location, with the fares the server sent
 * with it.
 */
public interface TariffSource {

    /**
     * @return the fares the server sent, or null if it sent none
     */
    TariffRequestInfo getTariffRequestInfo();
}
