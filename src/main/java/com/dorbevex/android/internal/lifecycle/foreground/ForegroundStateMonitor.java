/*
 * Base for foreground tracking. Subclasses call foregroundStateChanged, which keeps the last state
 * and notifies the listener only on a change. choose always returns the activity-counting monitor.
 */
package com.dorbevex.android.internal.lifecycle.foreground;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

public abstract class ForegroundStateMonitor {

	final ForegroundStateListener listener;
	/**
	 * Starts false, so a first report of background is not passed to the listener.
	 */
	private boolean foregroundState;

	ForegroundStateMonitor(ForegroundStateListener listener) {
		this.listener = listener;
	}

	void foregroundStateChanged(boolean state) {
		if(this.foregroundState != state) {
			this.foregroundState = state;
			this.listener.foregroundStateChanged(state);
		}
	}

	public boolean isForeground() {
		return foregroundState;
	}

	public abstract void start();

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static ForegroundStateMonitor choose(Context context, ForegroundStateListener listener) {
		return new DefaultForegroundStateMonitor(context, listener);
	}

	public interface ForegroundStateListener {
		void foregroundStateChanged(boolean foreground);
	}
}
