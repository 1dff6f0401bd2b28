package de.talnolor.tariff;

import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.data.TariffRequestInfo;
import de.talnolor.hci.model.HCIFare;
import de.talnolor.hci.model.HCIFareSet;
import de.talnolor.net.ConnectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the fares that the server sent with a connection or location into tariff groups, one a
 * fare set. The fares came with the connection or location, so the server is not asked again.
 */
public class TariffDataLoader {

    /**
     * @param info          the fares the server sent, or null for none
     * @param serverProduct the product of the connection's first train, or null
     */
    public TariffData load(Context context, ConnectionConfig dataSource, @Nullable TariffRequestInfo info, boolean reload, @Nullable String serverProduct) {
        List<TariffGroup> groups = new ArrayList<>();
        if (info != null) {
            for (HCIFareSet fareSet : info.getTariffResult().getFareSetL()) {
                List<Tariff> tariffs = new ArrayList<>();
                for (HCIFare fare : fareSet.getFareL()) {
                    tariffs.add(new Tariff(fare.getName(), fare.getPrc(), fare.getCur(), fare.getFltr()));
                }
                groups.add(new TariffGroup(fareSet.getDesc(), null, tariffs));
            }
        }
        return new TariffData(groups);
    }
}
