/*
 * Opens SettingsActivity over default SharedPreferences in which only the incognito and Vimeo keys
 * are written. For each check box it then verifies the starting state, that one click flips the
 * box, and that the flipped value is stored under the box's key. Last, the back arrow must finish
 * the activity.
 */
package com.rensaza.alerts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import androidx.preference.PreferenceManager;

import com.video.mini.tube.release.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12: the incognito and four site switches show and store their preferences; back arrow. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    @Test
    public void switchesShowAndStorePreferencesAndBackArrowCloses() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Incognito and Vimeo stored; the other sites missing, so their defaults (shown) apply.
        prefs.edit().putBoolean("settings_incognito", true).putBoolean("settings_show_vimeo", false).commit();
        // commit() above writes synchronously, so both stored values are in place before the
        // activity is built.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        int[] ids = {R.id.settings_cb_incognito, R.id.settings_cb_youtube, R.id.settings_cb_vimeo, R.id.settings_cb_veoh, R.id.settings_cb_twitch};
        String[] keys = {"settings_incognito", "settings_show_youtube", "settings_show_vimeo", "settings_show_veoh", "settings_show_twitch"};
        // Expected starting states are true for incognito and false for Vimeo, both as stored, and
        // true for the three sites that have no key.
        boolean[] shown = {true, true, false, true, true};
        for (int i = 0; i < ids.length; i++) {
            CheckBox box = activity.findViewById(ids[i]);
            assertEquals(keys[i], shown[i], box.isChecked());
            box.performClick();
            assertEquals(keys[i], !shown[i], box.isChecked());
            // The read uses the old state as its default, so a click that stored nothing would
            // return the old value and fail.
            assertEquals(keys[i], !shown[i], prefs.getBoolean(keys[i], shown[i]));
        }
        // Checked first, so that the final assertion can be credited to the back arrow alone.
        assertFalse(activity.isFinishing());
        CcpaActivityTest.clickBackArrow(activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());
    }
}
