package de.talnolor.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import de.talnolor.data.Location2;

/**
 * This is intended to grab privately stored data of graph-like object tree and modify/set those references
 * It is used with request objects to resolve the locations involved therein
 *
 * @param <T> the type of object that this resolver can operate on
 */
public interface Resolver<T> {

    /**
     * called to add object referenced from within input object to given location map
     *
     * @param object    incomplete input object
     * @param locations map of visited locations (may be modified)
     */
    void collect(@NonNull T object, @NonNull Map<String, Location2> locations);

    /**
     * This resolves connections from an incomplete request to objects contained in the given locations map.
     *
     * @param request the incomplete request
     * @param locations the map of locations from which to grab values to resolve references to other locations
     * @param checkExistsOnly whether only to check whether we can put all references in
     * @return null if one or more references could not be resolved,
     * or the full, enriched request (might be the same object as request)
     */
    @Nullable
    T resolve(@NonNull T request, Map<String, Location2> locations, boolean checkExistsOnly);
}
