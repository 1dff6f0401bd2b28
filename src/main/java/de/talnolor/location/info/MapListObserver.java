/*
 * Refreshes the map list whenever the observed location changes. Maps are looked up by the
 * location's id as a string, or by "0" when there is no location. The adapter gets the result, and
 * the list is hidden when that result is empty.
 */
package de.talnolor.location.info;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.Location2;
import de.talnolor.maps.data.MapDefinition;
import de.talnolor.maps.helper.MapDefinitions;
import de.talnolor.utils.ViewUtils;

import java.util.List;

class MapListObserver implements Observer {
    final LocationInfoFragment fragment;

    MapListObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object data) {
        updateMapList((Location2)data);
    }

    public void updateMapList(@Nullable Location2 data) {
        List<MapDefinition> maps;
        if (data != null) {
            maps = MapDefinitions.getMaps(fragment.getContext(), null, String.valueOf(data.getId()));
        } else {
            maps = MapDefinitions.getMaps(fragment.getContext(), null, "0");
        }

        fragment.mapListAdapter.setMaps(maps);
        ViewUtils.setVisible(fragment.mapList, maps.size() > 0);
    }
}
