package de.talnolor.data;

import de.talnolor.utils.ByteArrayTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A place of the planner: a station (type 1), an address (2), a point of interest (3) or the
 * current position (98), with its station id (0 if it has none) and its coordinates in
 * microdegrees.
 */
public class Location2 implements Serializable, TariffSource {

    private String name;
    private int type;
    private int id;
    private int latitude;
    private int longitude;
    private int products;
    private boolean currentPosition;
    private Object details;
    private String displayName;
    private boolean fromContacts;
    private TariffRequestInfo tariffRequestInfo;

    public Location2() {
    }

    public Location2(String name) {
        this.name = name;
    }

    /**
     * @return the location that serialize wrote, under the given name, or null if there is none
     */
    public static Location2 create(String name, String serialized) {
        if (serialized == null) {
            return null;
        }
        Location2 location = ByteArrayTools.deserializeFromBase64(serialized);
        location.setName(name);
        return location;
    }

    public String serialize() {
        return ByteArrayTools.serializeToBase64(this);
    }

    /**
     * @return the bytes of serialize
     */
    public byte[] getBytes() {
        return ByteArrayTools.decodeBase64(serialize());
    }

    /**
     * @return what identifies this location in the stores: its name and station id
     */
    public String getKey() {
        return name + "|" + getExtId();
    }

    public String getExtId() {
        return String.valueOf(id);
    }

    /**
     * @return true for a place that is no station (an address, a point of interest, a position)
     */
    public boolean isTemporary() {
        return type != 1;
    }

    private String locationId;
    private String source;
    private String iconKey;
    private String iconName;
    private boolean fixed;
    private List<Product> lines = new ArrayList<>();

    /**
     * @return the server's id of the location (its lid), or null if it has none
     */
    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * @return the data source the server has the location from, or null
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return the key of the location's own icons (haf_loc_&lt;key&gt;, haf_map_loc_&lt;key&gt;), or null
     */
    public String getIconKey() {
        return iconKey;
    }

    /**
     * @return the name of the location's icon (see NamedLocationIcon), or null
     */
    public String getIconName() {
        return iconName;
    }

    /**
     * Marks the location as given, not to be replaced by the user.
     */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * @return the lines that serve the location, as far as they are known
     */
    public List<Product> getLines() {
        return lines;
    }

    public void setLines(List<Product> lines) {
        this.lines = lines;
    }

    public Object getDetails() {
        return details;
    }

    public void setDetails(Object details) {
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name the user knows the place by, such as a contact's name, or null
     */
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Marks this location as the address of a contact.
     */
    public void setFromContacts(boolean fromContacts) {
        this.fromContacts = fromContacts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    /**
     * @return the product classes that serve this location, as a bit mask
     */
    public int getProducts() {
        return products;
    }

    public void setProducts(int products) {
        this.products = products;
    }

    /**
     * Marks this location as the device's position.
     */
    public void setCurrentPosition(boolean currentPosition) {
        this.currentPosition = currentPosition;
    }

    public GeoPoint getGeoPoint() {
        return new GeoPoint(latitude, longitude);
    }

    /**
     * @return the longitude in microdegrees
     */
    public int getGeoX() {
        return longitude;
    }

    /**
     * @return the latitude in microdegrees
     */
    public int getGeoY() {
        return latitude;
    }

    /**
     * Locations with the same key are the same place.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Location2 && getKey().equals(((Location2) other).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public TariffRequestInfo getTariffRequestInfo() {
        return tariffRequestInfo;
    }

    public void setTariffRequestInfo(TariffRequestInfo tariffRequestInfo) {
        this.tariffRequestInfo = tariffRequestInfo;
    }
}
