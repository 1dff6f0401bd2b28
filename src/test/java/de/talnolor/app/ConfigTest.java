/*
 * Checks two kinds of setting. Configuration values come from the bundled asset unless the default
 * shared preferences hold a value for the same key. SearchTimeHelper moves a past search time to
 * now only when the two preference flags ask for it.
 */
package de.talnolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.talnolor.data.DateTime;
import de.talnolor.utils.SearchTimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void readsTheAssetUnlessAUserSettingOfTheKeyIsSet() {
        assertEquals("ilisa", AppConfig.getInstance().getString("ILISA_USER"));
        // The -1 default makes this pass only if the asset really holds 0.
        assertEquals(0, AppConfig.getInstance().getInt("ILISA_ENVIRONMENT_ID", -1));

        // commit writes synchronously, so the next line already sees the user value.
        settings.edit().putString("URL_TALNOLOR_SERVER", "http://127.0.0.1:1234/hci").commit();
        assertEquals("http://127.0.0.1:1234/hci", MainConfig.getInstance().getString("URL_TALNOLOR_SERVER"));
    }

    @Test
    public void searchTimeFollowsTheUserSettings() {
        // Both times are minute 600 of their day, one day before and one day after today.
        DateTime yesterday = new DateTime(new DateTime().getDate() - 1, 600);
        DateTime tomorrow = new DateTime(new DateTime().getDate() + 1, 600);
        // With the default settings, a past time comes back as the very same object.
        assertSame(yesterday, SearchTimeHelper.resolveSearchTime(yesterday));

        settings.edit().putBoolean("REQUEST_NOW_SETS_NOW_MODE", false)
                .putBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", true).commit();
        // A future time is returned untouched even when resetting past times is switched on.
        assertSame(tomorrow, SearchTimeHelper.resolveSearchTime(tomorrow));
        // A past time is moved to the present. The -1 allows a minute boundary to pass between the
        // two reads of the clock.
        assertTrue(SearchTimeHelper.resolveSearchTime(yesterday).getTotalMinutes() >= new DateTime().getTotalMinutes() - 1);
    }
}
