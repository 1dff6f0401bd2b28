/*
 * Matches the locations inside a request against a shared map of locations, passing each single
 * location to a LocationMapMerger. collect adds every location of a request to the map. resolve
 * then swaps each location for the merger's result.
 */
package de.talnolor.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;

public class RequestLocationResolver implements Resolver<Request> {

    private final LocationMapMerger merger = new LocationMapMerger();

    @Override
    public void collect(@NonNull Request r, @NonNull Map<String, Location2> map) {
        Map<String, Location2> requestLocations = r.getLocations();
        for (Location2 value : requestLocations.values()) {
            merger.collect(value, map);
        }
    }

    @Override
    @Nullable
    public Request resolve(@NonNull Request r, Map<String, Location2> locations, boolean fetchCompletions) {
        Map<String, Location2> requestLocations = r.getLocations();
        boolean hasReplacedAnything = false;
        for (String key : requestLocations.keySet()) {
            Location2 value = requestLocations.get(key);
            Location2 newValue = merger.resolve(value, locations, fetchCompletions);
            if (newValue == null) {
                // One location that cannot be resolved makes the whole request unresolvable.
                return null;
            } else if (newValue != value) {
                hasReplacedAnything = true;
                requestLocations.put(key, newValue);
            }
        }
        // When nothing was replaced, the same request object comes back. Otherwise this code
        // builds a new request of the same type carrying the updated location map.
        if (!hasReplacedAnything) {
            return r;
        } else {
            Request res = Request.create(r.getType());
            res.setLocations(requestLocations);
            return res;
        }
    }

}
