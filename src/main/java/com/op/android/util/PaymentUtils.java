/*
 * Static helpers shared by the payment screens. They format amounts, show a simple alert, decode
 * Base64 and URL text, look up resources by name, read and write Intent extras through a Bundle,
 * deep-copy PayData through a Parcel, parse query strings and close streams. Resource lookups use
 * the package named by OPActivity.packageName, so that field must be set before any layout or view
 * is looked up. Several helpers return null, an empty map or nothing on null input instead of
 * throwing.
 */
package com.op.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.op.android.activities.OPActivity;
import com.op.android.model.PayData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PaymentUtils {

    private final static String logTag = "com.op.android.c.f";

    /**
     * The private constructor prevents instances; every member is static.
     */
    private PaymentUtils() {
    }

    public static String formatAmount(int amount) {
        // The amount is in hundredths: 12345 gives "123.45" and 5 gives "0.05". The decimal
        // separator follows the default locale.
        DecimalFormat format = new DecimalFormat("####0.00");
        return format.format(((double) amount) / 100);
    }

    public static void showAlert(String message, Context context) {
        // create an alert and display it
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setMessage(message);
        // NoOpClickListener has an empty handler, so pressing OK only closes the dialog.
        alertBuilder.setPositiveButton(android.R.string.ok, new NoOpClickListener());
        alertBuilder.show();
    }

    public static String decodeBase64(String encodedText) {
        byte[] plain = null;
        // Null or empty input is logged and yields null without attempting to decode.
        if (encodedText != null && !encodedText.equals("")) {
            try {

                // Flag 0 is Base64.DEFAULT.
                plain = android.util.Base64.decode(encodedText, 0);

            } catch (IllegalArgumentException e) {
                Log.e(logTag, "decodeBase64 exception");
                // Malformed Base64 input makes decode throw IllegalArgumentException, which is
                // reported as null.
                return null;
            } catch (Exception e) {
                Log.e(logTag, "decodeBase64 exception");
            }
            // The decoded bytes become text in the platform default charset, which is UTF-8 on
            // Android.
            return new String(plain);
        } else {
            Log.e(logTag, "decodeBase64: input data is null");
            return null;
        }
    }

    public static String urlDecode(String data, String charset) {
        if (data == null)
            return null;
        try {
            if (charset == null) {
                // With no charset given, escapes are read as ISO-8859-1, so "%E9" decodes to "é".
                return URLDecoder.decode(data, "iso-8859-1");
            } else {
                return URLDecoder.decode(data, charset);
            }
        } catch (Exception e) {
            Log.e(logTag, "couldn't decode ", e);
        }

        // If decoding fails, for example on an unknown charset or a bad "%" escape, the input is
        // returned unchanged.
        return data;
    }

    /**
     * Builds a fully qualified "package:type/name" string, so getIdentifier needs no default type
     * or package. For example, LAYOUT with "number_picker" looks up
     * "<package>:layout/number_picker". The result is 0 when no resource matches, which callers
     * such as findViewById then receive.
     */
    public static int getResourceId(Context context, ResourceType type, String name) {
        int id = 0;
        final String packageName = OPActivity.packageName;
        switch (type) {
            case ID:
                id = context.getResources().getIdentifier(packageName + ":id/" + name, null, null);
                break;
            case STRING:
                id = context.getResources().getIdentifier(packageName + ":string/" + name, null, null);
                break;
            case LAYOUT:
                id = context.getResources().getIdentifier(packageName + ":layout/" + name, null, null);
                break;
            case DRAWABLE:
                id = context.getResources().getIdentifier(packageName + ":drawable/" + name, null, null);
                break;
            case RAW:
                id = context.getResources().getIdentifier(packageName + ":raw/" + name, null, null);
                break;
            case ATTR:
                id = context.getResources().getIdentifier(packageName + ":attr/" + name, null, null);
                break;
            case COLOR:
                id = context.getResources().getIdentifier(packageName + ":color/" + name, null, null);
                break;
        }
        return id;
    }

    public static void putParcelableExtra(Intent intent, String key, Parcelable parcelable) {
        // A null key or parcelable leaves the intent unchanged.
        if (parcelable == null || key == null)
            return;
        // The value is added to the intent's current extras, or to a new bundle if it has none,
        // and putExtras merges that bundle back into the intent.
        Bundle data = intent.getExtras();
        if (data == null) {
            data = new Bundle();
        }
        data.putParcelable(key, parcelable);
        intent.putExtras(data);
    }

    public static Parcelable getParcelableExtra(Intent intent, String key) {
        if (intent == null || key == null) {
            return null;
        }

        Bundle data = intent.getExtras();
        // An intent without extras, or without this key, gives null.
        return (data == null ? null : data.getParcelable(key));
    }

    public static void putStringExtra(Intent intent, String key, String value) {
        if (value == null || key == null)
            return;
        Bundle data = intent.getExtras();
        // Like putParcelableExtra, a new bundle is used when the intent has no extras yet.
        if (data == null) {
            data = new Bundle();
        }
        data.putString(key, value);
        intent.putExtras(data);
    }

    public static String getStringExtra(Intent intent, String key) {
        if (intent == null || key == null) {
            return null;
        }

        Bundle data = intent.getExtras();
        return (data == null ? null : data.getString(key));
    }

    public static PayData copyViaParcel(PayData o) {
        // The value is written, the parcel is rewound to position 0 so it can be read back, and
        // PayData's class loader lets readValue rebuild the object. recycle then returns the
        // parcel to the pool.
        Parcel p = Parcel.obtain();
        p.writeValue(o);
        p.setDataPosition(0);
        PayData copy = (PayData) p.readValue(PayData.class.getClassLoader());
        p.recycle();
        return copy;
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<String, String>();
        String params = null;
        if (query != null) {
            // Everything after the first "?" is kept. With no "?", indexOf gives -1 and +1 makes
            // it 0, so the whole string is parsed.
            params = query.substring(query.indexOf("?") + 1);
        }
        if (params != null) {
            String[] paramArr = params.split("&");
            if (paramArr.length > 0) {
                for (String tmp1 : paramArr) {
                    String[] paramPair = tmp1.split("=");
                    // Only pairs that split into exactly two parts are kept, so "flag", "a=" and
                    // "a=b=c" are skipped. Keys are trimmed and upper-cased with Locale.US, and a
                    // repeated key keeps its last value: "x?a=1&b=2&A=3" gives {A=3, B=2}.
                    if (paramPair.length == 2) {
                        result.put(paramPair[0].trim().toUpperCase(Locale.US), paramPair[1].trim());
                    }

                }
            }
        }
        return result;
    }

    /** Closes the stream, if there is one; a failure to close is only printed. */
    public static void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
