/*
 * Opens CcpaActivity with empty default preferences, presses accept, then checks the stored
 * opt-out, the button's text and enabled state, and that the screen stays open until the toolbar's
 * navigation button is pressed. clickBackArrow is static and package-visible so other screens'
 * tests in this package can press their toolbar's navigation button the same way.
 */
package com.rensaza.alerts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.video.mini.tube.release.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the CCPA screen stores the opt-out, shows "Done!" and disables its button; back arrow. */
@RunWith(RobolectricTestRunner.class)
public class CcpaActivityTest {

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    /** Clicks the toolbar's navigation (back arrow) button. */
    static void clickBackArrow(Toolbar toolbar) {
        // The navigation icon is the toolbar child that is an ImageButton; the first one found is
        // clicked, and the test fails if there is none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    @Test
    public void acceptStoresCcpaAndBackArrowCloses() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        CcpaActivity activity = Robolectric.buildActivity(CcpaActivity.class, new Intent(app, CcpaActivity.class)).setup().get();
        Button accept = activity.findViewById(R.id.ccpa_accept);
        // The key is absent before accepting, so the true read afterwards can only come from the
        // click.
        assertFalse(prefs.contains("ccpa"));
        assertTrue(accept.isEnabled());

        accept.performClick();
        assertTrue(prefs.getBoolean("ccpa", false));
        assertEquals("Done!", accept.getText().toString());
        assertFalse(accept.isEnabled());
        // Accepting does not close the screen; only the back arrow does.
        assertFalse(activity.isFinishing());

        clickBackArrow(activity.findViewById(R.id.ccpa_toolbar));
        assertTrue(activity.isFinishing());
    }
}
