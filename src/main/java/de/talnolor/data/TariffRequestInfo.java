package de.talnolor.data;

import de.talnolor.hci.model.HCITariffResult;

import java.io.Serializable;

/**
 * The fares that the server sent with a connection or a location (its tariff result), as the
 * tariff loader reads them.
 */
public class TariffRequestInfo implements Serializable {

    private final HCITariffResult tariffResult;

    public TariffRequestInfo(HCITariffResult tariffResult) {
        this.tariffResult = tariffResult;
    }

    public HCITariffResult getTariffResult() {
        return tariffResult;
    }
}
