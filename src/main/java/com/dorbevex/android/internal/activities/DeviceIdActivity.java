/*
 * Builds a screen in code that shows the device id from Configuration and offers three buttons:
 * register the device, copy the id, or relaunch the app. The registration token comes from the
 * user-info part of the launching intent's data URI, cut at the first "@". Register shows a
 * cancelable progress dialog and starts a RegisterTask. That task later writes into resultText,
 * calls processRegistrationResponse and dismisses progressDialog, so these fields are shared with
 * it. Cancelling the dialog cancels the task through onCancel.
 */
package com.dorbevex.android.internal.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbevex.android.internal.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the immutable Device Id on the screen. By clicking on the register button we try to register this
 * device using the token given in the user info part of the intent data.
 */
@SuppressLint("setText")
public class DeviceIdActivity extends Activity implements DialogInterface.OnCancelListener {

    /**
     * Written by processRegistrationResponse on a server reply, and directly by RegisterTask when
     * no reply arrives.
     */
    TextView resultText;
    /**
     * Empty when the intent has no data URI or the URI has no user info; stays null if reading the
     * URI throws, which the register button treats like empty.
     */
    String token;
    /**
     * Created anew on each register click and dismissed by RegisterTask in onPostExecute.
     */
    ProgressDialog progressDialog;

    /**
     * Replaced on each register click; onCancel can only run after a click, because the cancel
     * listener is attached in the same step.
     */
    RegisterTask registerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 50, 50, 50);
        layout.setGravity(Gravity.CENTER);

        resultText = new TextView(this);
        resultText.setTextSize(18);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 100, 0, 100);
        resultText.setLayoutParams(lp);
        resultText.setGravity(Gravity.CENTER);

        TextView deviceIdText = new TextView(this);
        deviceIdText.setTextSize(24);
        deviceIdText.setTextColor(Color.parseColor("#f05841"));
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 100, 0, 100);
        deviceIdText.setLayoutParams(lp);
        deviceIdText.setGravity(Gravity.CENTER);
        deviceIdText.setText("Device ID : \n\n\n " + Configuration.getDeviceId());
        deviceIdText.setTextIsSelectable(true);

        // Any exception is swallowed here, leaving token null; TextUtils.isEmpty(null) is true, so
        // registration is refused with a toast instead of crashing.
        try {
            Uri uri = getIntent().getData();
            if (uri == null) {
                token = "";
            } else {
                String userinfo = uri.getUserInfo();
                if (userinfo != null) {
                    // Keeps the part before the first "@": "abc@x" gives "abc", "abc" stays "abc",
                    // and "@x" gives "", which is then refused as empty.
                    token = userinfo.split("@")[0];
                } else {
                    token = "";
                }
            }
        } catch (Exception e) {
        }

        Button registerButton = new Button(this);
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 100, 0, 100);
        registerButton.setTextSize(20);
        registerButton.setText("Register my device Id");
        registerButton.setLayoutParams(lp);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token never reaches the network; the user only sees a generic
                // toast.
                if (TextUtils.isEmpty(token)) {
                    Toast.makeText(DeviceIdActivity.this, "Unknown error occurred", Toast.LENGTH_LONG).show();
                } else {
                    progressDialog = ProgressDialog.show(DeviceIdActivity.this, "Device registration", " Waiting", true);
                    // Cancelable so the back key closes the dialog, which fires onCancel and stops
                    // the running task.
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(DeviceIdActivity.this);

                    registerTask = new RegisterTask(DeviceIdActivity.this);
                    registerTask.execute(token);
                }
            }
        });


        //Copy to clipboard

        Button copyDeviceId = new Button(this);
        copyDeviceId.setTextSize(20);
        copyDeviceId.setText("Copy in clipboard");
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 100, 0, 100);
        copyDeviceId.setLayoutParams(lp);

        copyDeviceId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The device id is used both as the clip label and as the copied text.
                    ClipData clip = ClipData.newPlainText(Configuration.getDeviceId(), Configuration.getDeviceId());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(v.getContext(), "Device Id copied", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });


        //Dismiss button
        Button dismissButton = new Button(this);
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 100, 0, 100);
        dismissButton.setTextSize(20);
        dismissButton.setText("Dismiss");
        dismissButton.setLayoutParams(lp);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch intent is null when the package has no launcher activity, and then
                // the button does nothing; otherwise the flags clear the existing task so the
                // launcher activity starts fresh in place of this screen.
                Intent intent = v.getContext().getPackageManager().getLaunchIntentForPackage(v.getContext().getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    v.getContext().startActivity(intent);
                }
            }
        });

        // The order of addView sets the top-to-bottom order of the vertical layout.
        layout.addView(resultText);
        layout.addView(deviceIdText);
        layout.addView(registerButton);
        layout.addView(copyDeviceId);
        layout.addView(dismissButton);

        setContentView(layout);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancel(true) may interrupt the request thread, and AsyncTask then skips onPostExecute,
        // so the result is never written to the screen.
        registerTask.cancel(true);
    }

    final void processRegistrationResponse(JSONObject jsonObject) {
        // A missing "success" key counts as failure.
        if (jsonObject.optBoolean("success", false)) {
            try {
                // The device name is read from result.device.name; if any of these keys is
                // missing, the JSONException falls back to a generic success message.
                resultText.setText("Your device is successfully registered under the name: " +
                        "\n\n " + jsonObject.getJSONObject("result").getJSONObject("device").getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
                resultText.setText("Your device is successfully registered !");
            }
        } else {
            // Opaque red in ARGB, used for every failure message.
            resultText.setTextColor(0xffff0000);
            // For errorId 3 the server message is shown on its own; any other id, or none (default
            // 0), gets a prefix. optString yields "" when error_message is absent.
            if (jsonObject.optInt("errorId", 0) == 3) {
                resultText.setText(jsonObject.optString("error_message"));
            } else {
                resultText.setText(" An error occurred when registering your device id :" + jsonObject.optString("error_message"));
            }
        }
    }
}
