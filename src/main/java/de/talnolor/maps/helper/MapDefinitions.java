package de.talnolor.maps.helper;

import android.content.Context;

import de.talnolor.app.Config;
import de.talnolor.maps.data.MapDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The maps the settings offer: MAPS_&lt;location id&gt; lists a location's maps as
 * "title|url" entries separated by ";".
 */
public final class MapDefinitions {

    private MapDefinitions() {
    }

    /**
     * @param group      the kind of map, or null for all
     * @param locationId the location's station id
     * @return the maps of the location, empty if it has none
     */
    public static List<MapDefinition> getMaps(Context context, String group, String locationId) {
        List<MapDefinition> maps = new ArrayList<>();
        String value = Config.getInstance().getString("MAPS_" + locationId, "");
        for (String entry : value.split(";")) {
            String[] parts = entry.split("\\|", 2);
            if (parts.length == 2) {
                maps.add(new MapDefinition(parts[0], parts[1]));
            }
        }
        return maps;
    }
}
