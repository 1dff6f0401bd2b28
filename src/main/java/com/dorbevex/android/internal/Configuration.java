/*
 * Holds the SDK's process-wide configuration in a single enum instance. init stores the Context
 * and SharedPreferences, and the static accessors read INSTANCE to answer device, app and setting
 * queries. Some device facts are computed on each call, while the interface idiom, package info
 * and country code are cached in fields. User and feature settings are persisted through the
 * private savePreference overloads. Before init, settings is null: several accessors check for
 * that and return defaults, but getUserId, getAppLaunchCount and getCountryCode's first read use
 * it directly and so need init first. saveRequestDelay and shouldRequest work together to pace
 * sends, using a stored delay and a stored start time.
 */
package com.dorbevex.android.internal;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.dorbevex.android.internal.listener.FaSdkReceiver;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.NotificationsUtils;
import com.dorbevex.android.internal.utils.PrefsUtils;
import com.dorbevex.android.internal.utils.StringUtils;
import com.dorbevex.android.internal.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings({"JavaDoc", "WeakerAccess"})
public enum Configuration {
	INSTANCE;

	// Device information
	private static final String deviceModel = Build.DEVICE;
	private static final String deviceOs = Build.VERSION.RELEASE;
	// Manufacturer and model are joined by a space and cut to at most 64 characters, computed once
	// when the class loads.
	private static final String deviceType = StringUtils.truncate(Build.MANUFACTURER + " " + Build.MODEL, 64);

	// SettingsConfiguration constants
	private static final String CUSTOMER_ID = "customer_id";
	private static final String SETTING_PUSH_AUTHORIZATION = "push_authorization";
	private static final String SETTING_CAMPAIGN_ENABLE = "com.norlenor.campaign.enable";
	private static final String SETTING_APP_LAUNCH_COUNT = "app_launch_count";
	private static final String SETTING_COUNTRY_CODE = "country_code";

	// Idioms
	private static final String IDIOM_WEARABLE = "wearable";
	private static final String IDIOM_PHONE = "phone";
	private static final String IDIOM_TABLET = "tablet";

	// FCM
	private static final String FCM_SENDER_ENABLED = "com.norlenor.fcm.fcm_enabled";

	/******************************************************/

	private static final String KEY_LOCAL_DEVICE_ID = "com.norlenor.android.device_id";
	private static final String KEY_LAST_TIME = "com.norlenor.android.lastime";
	private static final String KEY_LAST_DELAY = "com.norlenor.android.delay";
	private static final String PREFS_NAME = "dorbevex_preferences";

	private static final String sdkPlatform = "Android";
	private static final String sdkVersion = "6.3.2";

	private Context context;
	private SharedPreferences settings;
	private String dorbeVexId;
	private String interfaceIdiom;
	private PackageInfo packageInfo;
	private String countryCode;
	private Platform platform = Platform.DEFAULT;

	// Set only by init. setCountryCode checks it to decide whether it must open the preferences
	// itself.
	@VisibleForTesting
	boolean init = false;

	@SuppressLint("StaticFieldLeak")
	private static InAppTemplateCampaign currentCampaign;
	// Volatile, so a pause set on one thread is seen by isCampaignPaused on another.
	private static volatile boolean pauseCampaignDisplay;

	private static final Ln logger = new Ln(Campaign.class);

	Configuration() {
		packageInfo = null;
	}

	/* Accessors and setter on configuration */
	public static Platform getPlatform() {
		return INSTANCE.platform;
	}

	public static void setPlatform(Platform platform) {
		INSTANCE.platform = platform;
	}

	public static void setCurrentCampaign(InAppTemplateCampaign campaign) {
		currentCampaign = campaign;
	}

	public static InAppTemplateCampaign getCurrentCampaign() {
		return currentCampaign;
	}

	public static String getApplicationName(Context context) {
		//noinspection ConstantConditions
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	private final List<ConfigurationChangeListener> listeners = new ArrayList<>();

	// Initialize settings
	public static void init(Context context, SharedPreferences settings) {
		// A null settings leaves init false, so a later call with valid settings can still
		// initialise. Once init is true, further calls are ignored and the first Context and
		// settings are kept.
		if (settings == null) {
			logger.d("Settings not initialized");
			return;
		}
		if(INSTANCE.init)
			return;

		INSTANCE.context = context;
		INSTANCE.settings = settings;
		INSTANCE.init = true;
	}

	// Opens the SDK's private preferences file by name. setCountryCode uses this when init has not
	// run.
	public static SharedPreferences getSettings(Context context) {
		return context.getSharedPreferences(Configuration.PREFS_NAME, Context.MODE_PRIVATE);
	}

	// Identifiers
	public static synchronized void setDorbeVexId(String dorbeVexId) {
		INSTANCE.dorbeVexId = dorbeVexId;
	}

	public static synchronized String getDorbeVexId() {
		return INSTANCE.dorbeVexId;
	}

	public static void setPackageInfo(PackageInfo info) {
		INSTANCE.packageInfo = info;
	}

	/**********************************************************
	 * Device informations
	 **********************************************************/
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public static boolean isApplicationInDebug() {
		// Without a Context from init, the app is reported as not debuggable.
		if (INSTANCE.context == null) {
			return false;
		}
		return (INSTANCE.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	// returned value is in seconds
	public static int getTimezoneOffset() {
		// getOffset at the current instant includes daylight saving. For example, UTC+2 in summer
		// gives 7200000 ms, which divided by 1000 is 7200 seconds.
		return TimeZone.getDefault().getOffset((new Date()).getTime()) / 1000;
	}

	public static String getTimeZoneName() {
		return TimeZone.getDefault().getID();
	}

	public static String getUserId() {
		// Reads settings directly, so init must have run. Returns null when no customer id is
		// stored.
		return INSTANCE.settings.getString(CUSTOMER_ID, null);
	}

	public static void saveUserId(String userId) {
		// A null userId removes the stored key, through the String overload of savePreference.
		INSTANCE.savePreference(CUSTOMER_ID, userId);
	}

	public static boolean getPushAuthorization() {
		// The stored flag defaults to true when never saved. The result is true only when both
		// that flag and the system notification setting allow notifications.
		boolean followautorized = INSTANCE.settings.getBoolean(SETTING_PUSH_AUTHORIZATION, DorbeVexSettings.DEFAULT_PUSH_AUTHORIZATION);
		boolean authorized = NotificationsUtils.isNotificationEnabled(INSTANCE.context);
		return followautorized && authorized;
	}

	// Returns the stored id, or on first use the Android id, which is then persisted so later
	// calls read it back. Returns null when settings is absent.
	public static String getDeviceId() {
		if (INSTANCE.settings != null) {
			String deviceId = INSTANCE.settings.getString(Configuration.KEY_LOCAL_DEVICE_ID, null);

			// Fall back to the Android id when no id is stored yet
			if ((deviceId == null || deviceId.trim().length() == 0) && INSTANCE.context != null) {
				deviceId = Settings.Secure.getString(INSTANCE.context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// If the Android id is null, savePreference removes the key, so the lookup repeats
				// on the next call.
				INSTANCE.savePreference(Configuration.KEY_LOCAL_DEVICE_ID, deviceId);
			}
			return deviceId;
		}
		return null;
	}

	public static String getDeviceType() {
		return deviceType;
	}

	public static String getDeviceModel() {
		return deviceModel;
	}

	public static String getOs() {
		return deviceOs;
	}

	public static String getLang() {
		String lang;
		// Before Android N the single locale field is used. From N on, the first entry of the
		// locale list is used, giving a string such as en_US.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			lang = INSTANCE.context.getResources().getConfiguration().locale.toString();
		} else {
			lang = INSTANCE.context.getResources().getConfiguration().getLocales().get(0).toString();
		}
		return lang;
	}

	public static int getMcc() {
		return INSTANCE.context.getResources().getConfiguration().mcc;
	}

	public static int getMnc() {
		return INSTANCE.context.getResources().getConfiguration().mnc;
	}

	/**
	 * Checks whether device is rooted
	 *
	 * @return true if rooted, false otherwise
	 */
	public static boolean isJailbroken() {
		// Reports rooted if any one of the listed paths exists. Any Throwable raised during the
		// checks yields false.
		try {
			String[] paths = {
					"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
					"/system/usr/we-need-root/su-backup", "/system/xbin/mu",
					"/system/app/Superuser.apk"
			};

			boolean result = false;
			for (String path : paths) {
				// Short-circuits: once a path is found, exists() is not called for the remaining
				// paths.
				result = result || new File(path).exists();
			}
			return result;
		} catch (Throwable t) {
			return false;
		}
	}

	public static String getBundleId() {
		return INSTANCE.context.getPackageName();
	}

	public static String getBundleVersionName() {
		// Package info is loaded lazily and cached. When the package can't be found it stays null,
		// and null is returned here.
		PackageInfo info = INSTANCE.getPackageInfo();
		if (info != null) {
			return info.versionName;
		}
		return null;
	}

	public static String getSdkVersion() {
		return sdkVersion;
	}

	public static String getSdkPlatform() {
		return sdkPlatform;
	}

	public static int getBuildNumber() {
		PackageInfo info = INSTANCE.getPackageInfo();
		if (info != null) {
			return info.versionCode;
		}
		// -1 signals that package info could not be loaded.
		return -1;
	}

	public static int getRequestTimeout() {
		return DorbeVexSettings.REQUEST_TIMEOUT;
	}

	public static int getRequestRetryCount() {
		return DorbeVexSettings.REQUEST_RETRY_VALUE;
	}

	// Maps the display's dpi bucket to a coarse label. For example, 480 dpi gives "hdpi" and 160
	// dpi gives "normal". A density not listed, such as 420, falls through to "retina", and so
	// does a missing WindowManager.
	public static String getDeviceDensity() {

		DisplayMetrics metrics = new DisplayMetrics();
		// Accessing WindowManager
		WindowManager wm = (WindowManager) INSTANCE.context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(metrics);
			// Density type
			switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
				case DisplayMetrics.DENSITY_MEDIUM:
				case DisplayMetrics.DENSITY_HIGH: {
					return "normal";
				}

				case DisplayMetrics.DENSITY_XHIGH:
				case DisplayMetrics.DENSITY_XXHIGH:
				case DisplayMetrics.DENSITY_XXXHIGH: {
					return "hdpi";
				}

				// Any other density is treated as retina-like quality
				default: {
					return "retina";
				}
			}
		} else {
			return "retina";
		}
	}

	public static int fromDp(double vl) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) INSTANCE.context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(metrics);
			// Converts dp to pixels with the display density and truncates the result. For
			// example, 16 dp at density 2.0 gives 32 px, and 10.5 dp at 1.5 gives 15.75, cast to
			// 15. Returns 0 without a WindowManager.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) vl, metrics);
		}
		return 0;
	}

	public static int[] getDeviceDimensionInDp() {

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) INSTANCE.context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(metrics);

			// Pixels divided by density, then rounded. For example, 1080 x 1920 at density 3.0
			// gives {360, 640}.
			float width = metrics.widthPixels / metrics.density;
			float height = metrics.heightPixels / metrics.density;

			return new int[]{Math.round(width), Math.round(height)};
		} else {
			return new int[]{0, 0};
		}
	}

	// Computes the idiom on the first call and reuses it afterwards, so a later change in display
	// metrics does not change the answer.
	public static String getInterfaceIdiom() {
		// Idiom is determined once and cached
		if (INSTANCE.interfaceIdiom != null) {
			return INSTANCE.interfaceIdiom;
		}
		INSTANCE.interfaceIdiom = INSTANCE.determineInterfaceIdiom();

		return INSTANCE.interfaceIdiom;
	}

	public static int getAppLaunchCount() {
		// Counts launches recorded through incrementAppLaunchCount; returns 0 before the first
		// one.
		return INSTANCE.settings.getInt(SETTING_APP_LAUNCH_COUNT, 0);
	}

	public static void incrementAppLaunchCount() {
		// Stores the current count plus one; a stored 4 becomes 5.
		INSTANCE.savePreference(SETTING_APP_LAUNCH_COUNT, getAppLaunchCount() + 1);
	}

	/**********************************************************
	 * Accessory methods
	 **********************************************************/

	private synchronized PackageInfo getPackageInfo() {
		// Lazy load under the instance lock. A failed load leaves packageInfo null, so the next
		// call tries again.
		if (packageInfo == null) {
			packageInfo = loadPackageInfo();
		}
		return packageInfo;
	}

	private PackageInfo loadPackageInfo() {
		try {
			// Flags 0 asks for basic package info, which includes versionName and versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			logger.e("cannot load version name", e);
			return null;
		}
	}

	private String determineInterfaceIdiom() {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Physical size is pixels over dpi on each axis. For example, 1080 x 1920 at 420 dpi
			// gives about 2.57 x 4.57 inches and a diagonal near 5.24, so the result is phone
			// unless the device reports the watch feature. 1600 x 2560 at 320 dpi gives 5 x 8,
			// about 9.4 inches, so the result is tablet.
			float screenInchesX = dm.widthPixels / dm.xdpi;
			float screenInchesY = dm.heightPixels / dm.ydpi;
			double diagonalInches = Math.sqrt(Math.pow(screenInchesX, 2) + Math.pow(screenInchesY, 2));
			if (diagonalInches >= 6.0) {
				// 6inches or more: tablet
				return IDIOM_TABLET;
			} else {
				if (isWearable()) {
					return IDIOM_WEARABLE;
				} else {
					return IDIOM_PHONE;
				}
			}
		} catch (Exception e) {
			// Any failure while measuring falls through to the phone idiom below.
			logger.e("An issue occured when determining idioms", e);
		}

		//Android doesn't have many options when determining idioms but has to return something no matter what.
		return IDIOM_PHONE;
	}

	@SuppressLint("CommitPrefEdits")
	private void savePreference(String key, String value) {
		SharedPreferences.Editor editor = settings.edit();
		// A null value removes the key rather than storing null.
		if (value == null) editor.remove(key);
		else editor.putString(key, value);
		PrefsUtils.commitOrApply(editor);
	}

	@SuppressLint("CommitPrefEdits")
	private void savePreference(String key, boolean value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		PrefsUtils.commitOrApply(editor);
	}

	@SuppressLint("CommitPrefEdits")
	private void savePreference(String key, int value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		PrefsUtils.commitOrApply(editor);
	}

	@SuppressLint("CommitPrefEdits")
	private void savePreference(String key, long value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		PrefsUtils.commitOrApply(editor);
	}

	@SuppressLint("CommitPrefEdits")
	private void deletePreference(String key) {
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		PrefsUtils.commitOrApply(editor);
	}

    // Writes the static flag, so it affects every caller of isCampaignPaused, even though it is
    // called on an instance.
    public void setPauseCampaignDisplay(boolean paused) {
		pauseCampaignDisplay = paused;
	}

	public static boolean isCampaignPaused() {
		return pauseCampaignDisplay;
	}

	public static boolean isWearable() {
		try {
			// FEATURE_WATCH exists from API 20 (KITKAT_WATCH), so older devices are reported as
			// not wearable. Any exception, such as a missing context, also gives false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				return INSTANCE.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
			}
		} catch (Exception ex) {
			logger.d(ex.toString());
		}

		return false;
	}

	public static boolean isCampaignEnabled() {

		// Wearables never get campaigns, whatever the stored flag says. Otherwise the stored flag
		// is used, defaulting to true, and the result is also true before init.
		if (isWearable()) {
			return false;
		}

		if (INSTANCE.settings != null) {
			return INSTANCE.settings.getBoolean(SETTING_CAMPAIGN_ENABLE, true);
		}

		return true;
	}

	// Persists false, so isCampaignEnabled returns false from then on. Does nothing before init.
	public static void disableCampaigns() {
		if (INSTANCE.settings != null) {
			INSTANCE.savePreference(SETTING_CAMPAIGN_ENABLE, false);
		}
	}

	public static void showValidator(boolean show) {
		if (INSTANCE.settings != null) {
			INSTANCE.savePreference("com.norlenor.key_crash_test", show);
		}
	}

	// The flag written by showValidator; false when never set or before init.
	public static boolean shouldShowValidator() {
		if (INSTANCE.settings != null) {
			return INSTANCE.settings.getBoolean("com.norlenor.key_crash_test", false);
		}
		return false;
	}

	// Persists the delay and schedules a repeating broadcast to FaSdkReceiver. For example, 30000
	// ms gives a first alarm 32000 ms from now, then repeats about every 32000 ms, not exactly.
	// Nothing is scheduled before init.
	public static void saveRequestDelay(long delayInMillisecond) {
		if (INSTANCE.settings != null) {
			INSTANCE.savePreference(KEY_LAST_DELAY, delayInMillisecond);
			Intent mSendIntent = new Intent(INSTANCE.context, FaSdkReceiver.class);
			mSendIntent.setAction("com.dorbevex.android.send");
			AlarmManager alarm = (AlarmManager) INSTANCE.context.getSystemService(Context.ALARM_SERVICE);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so setting
			// the alarm again replaces the earlier schedule instead of adding a second one.
			PendingIntent pending = PendingIntent.getBroadcast(INSTANCE.context, 0, mSendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			long nextAlarm = TimeUtils.getCurrentTimeMillis() + delayInMillisecond + 2000;

			if (alarm != null) {
				alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextAlarm, delayInMillisecond + 2000, pending);
			}
		}
	}

	// Despite the parameter name, shouldRequest passes the current time in milliseconds, which is
	// stored as the start of the waiting period.
	public static void saveLastTimeDelay(long delayInMillisecond) {
		if (INSTANCE.settings != null) {
			INSTANCE.savePreference(KEY_LAST_TIME, delayInMillisecond);
		}
	}

    // Returns true at once when no delay is stored. Otherwise the first call only records the
    // current time and returns false. Later calls return true once more than delay ms have passed:
    // with delay 60000, a start 61000 ms ago gives true and 59000 ms ago gives false. The start
    // time is not reset here, so the result stays true until another caller saves a new time.
    public static boolean shouldRequest() {
		if (INSTANCE.settings == null) {
			return false;
		}

		boolean result = false;
		long delay = INSTANCE.settings.getLong(KEY_LAST_DELAY, 0);

		if (delay == 0) {
			//no delay, send right away
			result = true;
		} else {
			long lastTime = INSTANCE.settings.getLong(KEY_LAST_TIME, 0);

			if (lastTime == 0) {
				//no pending request missed yet
				//start timing and wait for the next one
				saveLastTimeDelay(TimeUtils.getCurrentTimeMillis());
			} else if (Math.abs(TimeUtils.getCurrentTimeMillis() - lastTime) > delay) {
				// Because of Math.abs, a clock moved back by more than the delay also counts as
				// elapsed.
				result = true;
			}
		}
		return result;
	}

	// Without init, loads the preferences from the given Context so the read and save below have
	// settings to use.
	public boolean setCountryCode(Context context, String countryCode){
		if(!INSTANCE.init) {
			INSTANCE.settings = getSettings(context);
		}
		String currentCountryCode = getCountryCode();

		// Accepts the code only when none is stored and the new one is non-null, or when it equals
		// the stored one. For example, stored "FR" with a new "DE" returns false and keeps "FR". A
		// null new code with nothing stored also returns false.
		if ( (currentCountryCode == null && countryCode != null)
			|| (currentCountryCode != null
				&& currentCountryCode.equals(countryCode))) {
			INSTANCE.countryCode = countryCode;
			INSTANCE.savePreference(SETTING_COUNTRY_CODE, countryCode);
			return true;
		}
		return false;
	}

	@Nullable
	public static String getCountryCode(){
		// Cached in memory after the first read, so settings must be set by then.
		if(INSTANCE.countryCode == null){
			INSTANCE.countryCode = INSTANCE.settings.getString(SETTING_COUNTRY_CODE, null);
		}
		return INSTANCE.countryCode;
	}

	// Defaults to enabled both before init and when the flag was never stored.
	public static boolean isFcmRegistrationEnabled() {
		if (INSTANCE.settings == null) {
			return true;
		}
		return INSTANCE.settings.getBoolean(FCM_SENDER_ENABLED, true);
	}

	public static String getInAppAPIVersion(){
		return DorbeVexSettings.IN_APP_API_VERSION;
	}

	// Host platform flag; DEFAULT until setPlatform changes it.
	public enum Platform {
		DEFAULT,
		CORDOVA
	}

	public interface ConfigurationChangeListener {
	}
}
