package com.dorbevex.android.internal.badge;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Badge set through ShortcutBadger, on launchers that support it.
 */
public class ShortCutBadger implements Badge {
    @Override
    public boolean set(Context context, Integer number) {
        return ShortcutBadger.applyCount(context, number);
    }
}
