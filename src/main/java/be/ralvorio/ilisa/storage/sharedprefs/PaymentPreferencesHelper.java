/*
 * Keeps two int settings, a favourite payment type and an environment, in their own private
 * preferences file, apart from the file NmbsBaseStorage opens. Each write uses apply, which
 * updates the in-memory preferences at once and writes to disk in the background, so a following
 * get sees the new value.
 */
package be.ralvorio.ilisa.storage.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PaymentPreferencesHelper {

    private static final String PREFERENCE_NAME = "payment_preferences";
    private static final String PREFERENCE_PAYMENT_TYPE = "favourite_payment_type";
    private static final String PREFERENCE_ENVIRONMENT = "environment";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when nothing was saved or after clearUserInfo.
     */
    public static int getPaymentMean(Context context) {
        return getPreferences(context).getInt(PREFERENCE_PAYMENT_TYPE, 0);
    }

    public static void savePaymentMean(Context context, int mean) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(PREFERENCE_PAYMENT_TYPE, mean);
        editor.apply();
    }

    public static int getEnvironment(Context context) {
        return getPreferences(context).getInt(PREFERENCE_ENVIRONMENT, 0);
    }

    public static void saveEnvironment(Context context, int environmentName) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(PREFERENCE_ENVIRONMENT, environmentName);
        editor.apply();
    }

    /**
     * Removes only the payment type; the saved environment stays.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove(PREFERENCE_PAYMENT_TYPE);
        editor.apply();
    }

}
