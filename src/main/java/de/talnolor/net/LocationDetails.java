package de.talnolor.net;

import android.content.Context;

import de.talnolor.data.ExternalContent;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIExternalContent;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.service.HciService;
import de.talnolor.net.hci.HciParsers;
import de.talnolor.net.hci.HciRequests;
import de.talnolor.net.hci.HciResultReader;
import de.talnolor.network.RequestToken;

/**
 * The details of a location from the journey-planning server (LOC_DETAILS): the location with
 * its lines and their status, and the page about it, if there is one.
 */
public final class LocationDetails {

    private final Location2 location;
    private final ExternalContent externalContent;

    private LocationDetails(Location2 location, ExternalContent externalContent) {
        this.location = location;
        this.externalContent = externalContent;
    }

    /**
     * Blocks until the server answered.
     *
     * @throws RequestError DEVICE_OFFLINE without a network, or what the server reported
     */
    public static LocationDetails load(Context context, Location2 location) throws RequestError {
        ConnectionConfigFactory.requireOnline(context);
        byte[] data = new HciService().post(ConnectionConfigFactory.create(context), HciRequests.locationDetails(location), new RequestToken());
        HCIResult result = new HciResultReader(context).read(data);
        HCIExternalContent content = ((HCIServiceResult_LocDetails) result.getSvcResL().get(0).getRes()).getExtCont();
        return new LocationDetails(HciParsers.forLocationDetails(context).getParser().parse(result, location),
                content != null ? new ExternalContent(content.getTitle(), content.getUrl()) : null);
    }

    public Location2 getLocation() {
        return location;
    }

    /**
     * @return the page about the location, or null
     */
    public ExternalContent getExternalContent() {
        return externalContent;
    }
}
