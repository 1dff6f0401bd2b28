/*
 * Tracks whether the app is in the foreground by counting started activities through Application
 * lifecycle callbacks, which start registers. A started activity adds one to the count. A resume
 * reports foreground once the count is at least 1. A stop subtracts one, and reaching zero reports
 * background. The base class forwards only real changes to the listener.
 */
package com.dorbevex.android.internal.lifecycle.foreground;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.utils.Ln;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DefaultForegroundStateMonitor extends ForegroundStateMonitor implements Application.ActivityLifecycleCallbacks {

	private static final Ln logger = new Ln(DefaultForegroundStateMonitor.class);
	private final Context context;
	/**
	 * Number of activities started and not yet stopped.
	 */
	private int activityCount = 0;

	DefaultForegroundStateMonitor(Context context, ForegroundStateListener listener) {
		super(listener);
		this.context = context;
	}

	@Override
	public void start() {
		Application application = (Application) context.getApplicationContext();
		application.registerActivityLifecycleCallbacks(this);
		// On Cordova the count starts at one and foreground is reported at once, without waiting
		// for a started or resumed callback.
		if(Configuration.getPlatform().equals(Configuration.Platform.CORDOVA)) {
			activityCount++;
			setForegroundIfNeeded();
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		activityCount++;
		logger.d("onActivityStarted(" + activity + ") : " + activityCount);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Foreground is reported on resume, not on start. The count is already at least 1 here
		// because the matching start came first.
		setForegroundIfNeeded();
		logger.d("onActivityResumed(" + activity + ") : " + activityCount);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The guard keeps the count from going negative when a stop arrives without a counted
		// start. When switching from activity A to B, the count goes 1, then 2 when B starts, then
		// 1 when A stops, so no background is reported.
		if (activityCount > 0) {
			activityCount--;
		}

		logger.d("onActivityStopped(" + activity + ") : " + activityCount);
		if (activityCount == 0) {
			foregroundStateChanged(false);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		logger.d("onActivityPaused(" + activity + ") : " + activityCount);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		logger.d("onActivityCreated(" + activity + ") : " + activityCount);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		logger.d("onActivityDestroyed(" + activity + ") : " + activityCount);
	}

	private void setForegroundIfNeeded() {
		if (activityCount >= 1) {
			foregroundStateChanged(true);
		}
	}
}
