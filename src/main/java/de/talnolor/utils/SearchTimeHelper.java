/*
 * Picks the time a search should use from user settings: the given time, the current time, or the
 * later of the two.
 */
package de.talnolor.utils;

import de.talnolor.app.AppSettings;
import de.talnolor.data.DateTime;

public class SearchTimeHelper {
    public static DateTime resolveSearchTime(DateTime difTime) {

        // When REQUEST_NOW_SETS_NOW_MODE is on (the default), the given time is used as is and
        // both reset settings are ignored.
        if (AppSettings.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            return difTime;
        }

        if (AppSettings.getInstance().getBoolean("ACTION_RESET_SEARCHTIME", false)) {
            return new DateTime();
        }
        else if (AppSettings.getInstance().getBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", false)) {
            DateTime now = new DateTime();
            if (now.getTotalMinutes() > difTime.getTotalMinutes())
                return now;
            else return difTime;
        }
        else
            return difTime;
    }
}
