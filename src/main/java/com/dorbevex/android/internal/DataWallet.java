/*
 * Keeps the data wallet's policy in the Database and seeds it from an asset file. The constructor
 * loads the policy from the asset path given by NorleNor$Configuration, falling back to
 * VERSION_ZERO. It stores that policy when the database has none or holds an older version.
 * Callers then read the latest stored policy, ask RequestServiceHelper to fetch a remote one,
 * track whether the user has read it, and forward policy changes to the configuration callback.
 * The remote fetch and the callback happen only while the wallet is enabled.
 */
package com.dorbevex.android.internal;

import com.norlenor.NorleNor$Configuration;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlenor.NorleNor;
import com.norlenor.datawallet.Policy;
import com.dorbevex.android.internal.service.RequestServiceHelper;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataWallet {

    private static final Ln logger = new Ln(DataWallet.class);
    private final Context context;
    private final Database database;
    private final NorleNor$Configuration configuration;

    public DataWallet(@NonNull Context context, @NonNull Database database, @NonNull NorleNor$Configuration configuration) {
        this.context = context;

        this.configuration = configuration;

        this.database = database;
        Policy currentLocalPolicy = database.getPolicy();
        Policy defaultLocalPolicy = getDefaultLocalFilePolicy();

        // Versions are parsed as floats and compared numerically. For example, stored "1.0" and
        // bundled "2.0" replace the stored policy, while equal versions leave it as is. A
        // non-numeric version makes Float.valueOf throw. The third argument is true when the
        // inserted version equals VERSION_ZERO's.
        if(currentLocalPolicy == null
                || Float.valueOf(currentLocalPolicy.getVersion()) < Float.valueOf(defaultLocalPolicy.getVersion())) {
            database.insertPolicy(defaultLocalPolicy.getVersion(),
                    defaultLocalPolicy.toString(),
                    defaultLocalPolicy.getVersion().equals(Policy.VERSION_ZERO.getVersion()));
        }
    }

    @Nullable
    public Policy retrieveLatestLocalPolicy() {
        Policy policy = database.getPolicy();
        // Returns VERSION_ZERO when nothing is stored, so callers get a policy object even before
        // any insert.
        if(policy == null){
            return Policy.VERSION_ZERO;
        } else {
            return policy;
        }
    }

    void retrieveRemotePolicy(RequestServiceHelper requestServiceHelper) {
        if(configuration.isDataWalletEnabled()) {
            requestServiceHelper.retrieveDataWalletPolicyIntent();
        }
    }

    public boolean isEnabled(){
        return configuration.isDataWalletEnabled();
    }

    private Policy getDefaultLocalFilePolicy() {
        // Return the Policy object from the local file defined when init SDK.
        Policy policy = Policy.VERSION_ZERO;
        // A disabled wallet or an unset path gives VERSION_ZERO without touching the assets.
        if (configuration.isDataWalletEnabled() && isFileAvailable()) {
            BufferedReader reader = null;
            InputStream inputStream = null;
            try {
                AssetManager assetManager = context.getAssets();

                inputStream = assetManager.open(getFilePath());
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder fileContents = new StringBuilder();
                String line;
                // Lines are joined without separators, which does not affect JSON parsing.
                while ((line = reader.readLine()) != null) {
                    fileContents.append(line);
                }

                JSONObject json = new JSONObject(new JSONTokener(fileContents.toString()));
                // Expects a top-level success flag set to true and a result object. Anything else,
                // or any read or parse error, keeps VERSION_ZERO.
                if (json.optBoolean("success", false)) {
                    JSONObject fileResult = json.optJSONObject("result");
                    if (fileResult != null) {
                        policy = Policy.fromJson(fileResult);
                    }
                }
            } catch (Exception ex) {
                logger.e("Found problem to parse the following file: " + getFilePath());
            } finally {
                // The reader is closed first; errors while closing are only logged.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception ex) {
                    logger.d(ex.toString());
                }
            }
        }
        return policy;
    }

    public void callbackMajorPolicy() {
        if(configuration.isDataWalletEnabled()) {
            configuration.onDataWalletPolicyChanged();
        }
    }

    public boolean isPolicyRead() {
        return database.getReadStatePolicy();
    }

    public void setPolicyRead(boolean read) {
        database.setReadStatePolicy(read);
    }

    private String getFilePath() {
        return configuration.getDefaultPolicyFilePath();
    }

    private boolean isFileAvailable() {
        return configuration.getDefaultPolicyFilePath() != null;
    }
}
