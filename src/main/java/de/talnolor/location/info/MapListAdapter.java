package de.talnolor.location.info;

import android.content.Context;

import de.talnolor.maps.data.MapDefinition;
import de.talnolor.ui.adapter.TextListAdapter;

import java.util.List;

/**
 * The maps of a location, one row with its title each.
 */
public class MapListAdapter extends TextListAdapter<MapDefinition> {

    private List<MapDefinition> maps;

    public MapListAdapter(Context context, List<MapDefinition> maps) {
        super(context);
        setMaps(maps);
    }

    public void setMaps(List<MapDefinition> maps) {
        this.maps = maps;
        setItems(maps);
    }

    /**
     * @return the map of the row, or null if there is none
     */
    public MapDefinition getMap(int position) {
        return position >= 0 && position < maps.size() ? maps.get(position) : null;
    }

    @Override
    protected CharSequence getText(MapDefinition item) {
        return item.getTitle();
    }
}
