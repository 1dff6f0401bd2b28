/*
 * Turns a JSON array of areas into objects and hands each area to Android and Play services as a
 * Location or a Geofence. The area id names both: it is the Location's provider and the Geofence's
 * request id. Database.insertTriggerConf stores each area under its trigger configuration, and
 * databaseId then holds that row id.
 */
package com.dorbevex.android.internal.object.campaigns.trigger;

import android.location.Location;

import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A circle on the map that a campaign's triggers can ask the user to be in.
 */
public class CampaignGeofencingArea {

    /**
     * getString, getDouble and getInt throw JSONException when a key is missing or has the wrong
     * type, so all four keys are required for every area.
     */
    private static final String KEY_AREA_ID = "area_id";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_RADIUS = "radius";

    /**
     * Zero until Database.insertTriggerConf stores the area and sets it to the row id in
     * geofencing_areas.
     */
    private long databaseId;
    private String areaId;
    private double latitude;
    private double longitude;
    private int radius;

    /**
     * Stops at the first bad element and throws, so no partial list is returned. An empty array
     * gives an empty list, and the list keeps the order of the array.
     */
    public static List<CampaignGeofencingArea> parseList(JSONArray areasArray) throws JSONException {
        List<CampaignGeofencingArea> areas = new ArrayList<>();
        for (int i = 0; i < areasArray.length(); i++) {
            JSONObject areaJSON = areasArray.getJSONObject(i);
            CampaignGeofencingArea area = new CampaignGeofencingArea();
            area.setAreaId(areaJSON.getString(KEY_AREA_ID));
            area.setLatitude(areaJSON.getDouble(KEY_LATITUDE));
            area.setLongitude(areaJSON.getDouble(KEY_LONGITUDE));
            area.setRadius(areaJSON.getInt(KEY_RADIUS));
            areas.add(area);
        }
        return areas;
    }

    public Location getLocation() {
        // The Location constructor takes a provider name, so the area id travels with the
        // location. Only latitude and longitude are set, with no time, accuracy or altitude.
        Location location = new Location(areaId);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * A fence around this area, under its id, that never expires.
     */
    public Geofence getGeofence(int transitionTypes) {
        // The int radius goes into setCircularRegion as metres. transitionTypes is a bit mask of
        // Geofence.GEOFENCE_TRANSITION_* values chosen by the caller, for example enter plus exit.
        return new Geofence.Builder()
                .setRequestId(areaId)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transitionTypes)
                .build();
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
