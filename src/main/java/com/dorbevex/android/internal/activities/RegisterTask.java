/*
 * Background task that sends a registration token and hands the JSON reply to its
 * DeviceIdActivity. doInBackground initializes the component through
 * NorleNorInternal.componentInit, which supplies the request manager via init(Hub); on failure it
 * returns null. onPostExecute runs on the main thread and writes either the parsed outcome or a
 * connection error into the activity's resultText. Either way, it then dismisses the activity's
 * progress dialog.
 */
package com.dorbevex.android.internal.activities;

import android.os.AsyncTask;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.network.RequestManager;

import org.json.JSONObject;

class RegisterTask extends AsyncTask<String, String, JSONObject> implements FaInternalComponent {
    private RequestManager requestManager;
    final DeviceIdActivity deviceIdActivity;

    RegisterTask(DeviceIdActivity deviceIdActivity) {
        this.deviceIdActivity = deviceIdActivity;
    }

    @Override
    public void init(Hub hub) {
        this.requestManager = hub.getRequestManager();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // On failed initialization, null is returned, which onPostExecute reports as a connection
        // problem.
        if (!NorleNorInternal.componentInit(this)) {
            getClass().getName();
            return null;
        } else {
            // Only the first parameter, the token, is used.
            return requestManager.registerDevice(params[0]);
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        // A null result means either failed initialization or no reply from registerDevice; both
        // get the same message.
        if (jsonObject != null) {
            deviceIdActivity.processRegistrationResponse(jsonObject);
        } else {
            deviceIdActivity.resultText.setTextColor(0xffff0000);
            deviceIdActivity.resultText.setText("Could not connect to the server to register the device. Check your connection and the status initialization of NorleNor SDK.");
        }
        // Dismissed in both branches, so the spinner never stays up once a result arrives.
        deviceIdActivity.progressDialog.dismiss();
    }
}
