/*
 * Keeps the registered geofences in step with the campaigns' geofencing areas by comparing area
 * ids with the set saved by the previous run. register reloads the campaigns and passes all their
 * areas to registerGeofences. That method removes ids no longer present, adds areas whose ids are
 * new, and then stores the current ids as one comma-joined string in private SharedPreferences for
 * the next comparison. The actual registration is delegated to FaLocationManager.
 */
package com.dorbevex.android.internal.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorbevex.android.internal.campaign.CampaignTriggerManager;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignGeofencingArea;
import com.dorbevex.android.internal.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeofencingLocationRegister {

    private final Context context;
    private final FaLocationManager locationManager;
    private final CampaignTriggerManager campaignTriggerManager;

    private static final String PREFS_NAME = "dorbevex_geofencing";
    private static final String KEY_LOADED_GEOFENCES = "LOADED_GEOFENCES";
    private static final String KEY_SEPARATOR = ",";

    public GeofencingLocationRegister(@NonNull Context context, @NonNull FaLocationManager locationManager, @NonNull CampaignTriggerManager campaignTriggerManager) {
        this.context = context;
        this.locationManager = locationManager;
        this.campaignTriggerManager = campaignTriggerManager;
    }

    public void register() {
        campaignTriggerManager.loadCampaigns();
        registerGeofences(campaignTriggerManager.getAllGeofencingAreas());
    }

    /**
     * A null list returns early without touching the saved ids, while an empty list removes every
     * previously saved id.
     */
    public void registerGeofences(List<CampaignGeofencingArea> campaignGeofencingAreas) {
        if (campaignGeofencingAreas == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Load the previously loaded geofences
        List<String> previousRequestIds = loadGeofenceRequestIds(prefs);

        // Analyse changes
        List<String> currentRequestIds = new ArrayList<>();
        List<CampaignGeofencingArea> geofencesToAdd = new ArrayList<>();
        List<String> geofencesToRemove = new ArrayList<>();

        // Example: saved ids a,b and current areas b,c give removals [a] and additions [c], and b
        // is left as it is; the saved string becomes "b,c".
        for (CampaignGeofencingArea campaignGeofencingArea : campaignGeofencingAreas) {
            String geofenceRequestId = campaignGeofencingArea.getAreaId();
            currentRequestIds.add(geofenceRequestId);

            if (!previousRequestIds.contains(geofenceRequestId)) {
                geofencesToAdd.add(campaignGeofencingArea);
            }
        }

        for (String requestId : previousRequestIds) {
            if (!currentRequestIds.contains(requestId)) {
                geofencesToRemove.add(requestId);
            }
        }

        // Remove and add the changed geofences
        if (!geofencesToRemove.isEmpty()) {
            // Unchanged ids are neither removed nor added again, so their existing registrations
            // stay in place.
            locationManager.remove(geofencesToRemove);
        }

        if (!geofencesToAdd.isEmpty()) {
            locationManager.add(geofencesToAdd);
        }

        // Save the geofence list for the next compares
        saveGeofenceRequestIds(currentRequestIds, prefs);
    }

    @SuppressLint("CommitPrefEdits")
    private void saveGeofenceRequestIds(List<String> currentRequestIds, SharedPreferences prefs) {
        // The ids are saved after remove and add return, whether FaLocationManager registered the
        // new areas at once or queued them for later.
        String geofencesEncoded = TextUtils.join(KEY_SEPARATOR, currentRequestIds);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_LOADED_GEOFENCES, geofencesEncoded);
        PrefsUtils.commitOrApply(edit);
    }

    /**
     * Reverses saveGeofenceRequestIds by splitting on the same separator; with nothing saved yet
     * the list is empty, so every current area counts as new.
     */
    private List<String> loadGeofenceRequestIds(SharedPreferences prefs) {
        List<String> previousRequestIds = new ArrayList<>();
        String previousRequestIdsJSON = prefs.getString(KEY_LOADED_GEOFENCES, null);
        if (previousRequestIdsJSON != null) {
            previousRequestIds.addAll(Arrays.asList(previousRequestIdsJSON.split(KEY_SEPARATOR)));
        }
        return previousRequestIds;
    }
}
