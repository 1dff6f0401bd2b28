/*
 * Deduplicates locations by key: collect records each keyed location, and resolve swaps a location
 * for the collected instance with the same key.
 */
package de.talnolor.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.Location2;

import java.util.Map;

public class LocationMapMerger implements Resolver<Location2> {


    @Override
    public void collect(@NonNull Location2 base, @NonNull Map<String, Location2> collector) {
        String id = base.getKey();
        if (id != null) {
            // A later location with the same key replaces the earlier one.
            collector.put(id, base);
        }
    }

    @Override
    @Nullable
    public Location2 resolve(@NonNull Location2 original, Map<String, Location2> collector, boolean update) {
        String id = original.getKey();
        Location2 resolved = collector.get(id);
        if (resolved != null) {
            // Details are always copied, but the name only when update is true.
            if (update) {
                resolved.setName(original.getName());
            }
            resolved.setDetails(original.getDetails());
        }
        return collector.containsKey(id) ? resolved : original;
    }

}
