/*
 * Keeps an app icon badge count and pushes it to the launcher through ShortcutBadger when the
 * launcher supports it, and otherwise through a no-op that reports success. The count starts at 0;
 * set clamps the request, asks the badge to show it and records it only when that call succeeds.
 * updateBy adds a delta to the recorded count, and get returns the recorded count.
 */
package com.dorbevex.android.internal.badge;

import android.content.Context;
import android.support.annotation.NonNull;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeManager implements BadgeAPI {

    private static final Badge DUMMY_BADGE = new Badge() {
        @Override
        public boolean set(Context context, Integer number) {
            return true;
        }
    };

    private final Badge badge;

    private Context context;

    private Integer number;

    public BadgeManager(@NonNull Context context) {
        this.context = context;
        this.number = 0;

        if (ShortcutBadger.isBadgeCounterSupported(this.context)) {
            badge = new ShortCutBadger();
        } else {
            // DUMMY_BADGE always returns true, so the count is still tracked when ShortcutBadger does
            // not support the launcher.
            badge = DUMMY_BADGE;
        }
    }

    @Override
    public Integer get() {
        return this.number;
    }

    @Override
    public BadgeManager set(Integer number) {
        int value;
        // Zero and negative requests both become 0, so set(-3) clears the badge.
        if (number > 0) {
            value = number;
        } else {
            value = 0;
        }

        // The stored count changes only when the badge call reports success, so get() returns the
        // last value the badge accepted.
        boolean setOnDevice = this.badge.set(context, value);
        if (setOnDevice) {
            this.number = value;
        }
        return this;
    }

    /**
     * The delta is added to the stored count, then clamped by set; for example, a stored 1 with
     * updateBy(-2) gives set(-1), which stores 0.
     */
    @Override
    public BadgeManager updateBy(Integer number) {
        set(this.number + number);
        return this;
    }
}
