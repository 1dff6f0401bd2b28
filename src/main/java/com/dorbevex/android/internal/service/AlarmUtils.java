package com.dorbevex.android.internal.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.dorbevex.android.internal.listener.FaSdkReceiver;
import com.dorbevex.android.internal.utils.TimeUtils;

public final class AlarmUtils {

    private AlarmUtils() {}

    /**
     * Has the receiver send the pending data once the execute-pending interval has passed, also
     * when this process is gone by then.
     */
    public static void setExecutePendingActionsAlarm(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm == null) {
            return;
        }
        PendingIntent pending = PendingIntent.getBroadcast(context, 0,
                FaSdkReceiver.getBroadCastIntent(context, FaSdkReceiver.ACTION_FORCE_UPLOAD), PendingIntent.FLAG_UPDATE_CURRENT);
        alarm.set(AlarmManager.RTC_WAKEUP, TimeUtils.getCurrentTimeMillis() + RequestService.EXECUTE_PENDING_INTERVAL, pending);
    }
}
