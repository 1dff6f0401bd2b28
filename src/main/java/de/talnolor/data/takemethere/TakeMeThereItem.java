package de.talnolor.data.takemethere;

import de.talnolor.data.Location2;

import java.io.Serializable;

/**
 * A destination the user keeps one tap away: its name, icon, place and position in the list.
 */
public class TakeMeThereItem implements Serializable {

    private final String name;
    private final String iconId;
    private final Location2 location;
    private final int position;

    public TakeMeThereItem(String name, String iconId, Location2 location, int position) {
        this.name = name;
        this.iconId = iconId;
        this.location = location;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getIconId() {
        return iconId;
    }

    public Location2 getLocation() {
        return location;
    }

    public int getPosition() {
        return position;
    }
}
