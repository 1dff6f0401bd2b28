package de.talnolor.locationsearch;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;
import de.talnolor.data.history.LocationHistory;

/**
 * One row of the location suggestions: a location with the name it is shown under, a second line
 * (such as a contact's address), its icon, where it came from and its position there (index).
 * The flags rank it: pinned (a fixed entry), starred (a favourite), recent (in the location
 * history), hasName (the user's own name for the place).
 */
public class SuggestionItem {

    public final String name;
    public final String description;
    public final Drawable icon;
    public final Location2 location;
    final SuggestionOrigin origin;
    final int index;
    boolean starred;
    boolean recent;
    boolean hasName;
    boolean pinned;

    /**
     * A location under a name of its own, which becomes the location's display name.
     */
    SuggestionItem(String name, String description, Drawable icon, Location2 location, SuggestionOrigin origin, int index) {
        this(name, description, icon, location, origin, index, true);
        location.setDisplayName(name);
    }

    /**
     * A location under its display name if it has one, else under its name.
     */
    SuggestionItem(Context context, Location2 location, SuggestionOrigin origin, int index) {
        this(location.getDisplayName() != null ? location.getDisplayName() : location.getName(),
                location.getDisplayName() != null ? location.getName() : null, null, location, origin, index,
                location.getDisplayName() != null);
    }

    private SuggestionItem(String name, String description, Drawable icon, Location2 location, SuggestionOrigin origin, int index, boolean hasName) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.location = location;
        this.origin = origin;
        this.index = index;
        this.hasName = hasName;
        HistoryElement<Location2> entry = LocationHistory.getInstance().getEntry(location);
        recent = entry != null;
        starred = entry != null && entry.isFavorite();
        pinned = origin == SuggestionOrigin.FIXED;
    }

    public SuggestionItem(Context context, Location2 location, SuggestionOrigin origin) {
        this(context, location, origin, 0);
    }

    /**
     * @return the rank: higher comes first
     */
    int score() {
        return (pinned ? 8 : 0) + (starred ? 4 : 0) + (recent ? 2 : 0) + (hasName ? 1 : 0);
    }
}
