/*
 * Checks when AppRatingBuilder shows its rating dialog and what each button stores, using the
 * awesome_app_rate preferences. Each test sets the stored timestamp and launch count by hand,
 * opens MainActivity, which runs a check of its own on start, and finds the dialog by its fragment
 * tag. The helpers either click a dialog button and expect the dialog gone, or run one check for a
 * given age and launch count. After a check, the helper removes any dialog so the next check
 * starts clear.
 */
package app.rating;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.rensaza.alerts.ui.MainActivity;
import com.video.mini.tube.release.R;

import app.rating.dialog.RatingDialog;
import app.rating.util.RatingThreshold;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppRatingBuilderTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static final String TAG = "AwesomeAppRatingDialog";
    private final Application app = RuntimeEnvironment.getApplication();

    @After public void stopKoin() { org.koin.core.context.GlobalContext.INSTANCE.stop(); }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences rate() { return app.getSharedPreferences("awesome_app_rate", 0); }

    private MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Idling runs the posted fragment transaction, so the dialog can be found right after.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static DialogFragment dialog(MainActivity a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private static void click(MainActivity a, int id) {
        dialog(a).requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // Every button dismisses the dialog.
        assertNull(dialog(a));
    }

    /** Job 16: the fifth launch after three days shows the dialog once; its buttons store later, never and agreed. */
    @Test public void dialogShownOnceAndButtonsStoreChoice() {
        // Three days and one minute ago, with four launches before: MainActivity's start counts
        // the fifth launch and meets both defaults.
        rate().edit().putLong("timestamp", System.currentTimeMillis() - 3 * DAY - 60000).putInt("launch_times", 4).commit();
        MainActivity a = open();
        assertTrue(dialog(a) instanceof RatingDialog);
        assertEquals(5, rate().getInt("launch_times", 0));
        // While it shows, a new check neither counts nor stacks a second dialog.
        assertFalse(new AppRatingBuilder(a).showRatingDialogIfNeeded());
        assertEquals(5, rate().getInt("launch_times", 0));

        click(a, R.id.rating_button_later);
        assertTrue(rate().getBoolean("dialog_show_later", false));
        // Later resets the count to 0 and the timestamp to now, so the wait starts over.
        assertEquals(0, rate().getInt("launch_times", -1));
        assertTrue(System.currentTimeMillis() - rate().getLong("timestamp", 0) < 60000);

        // Setters are stored and used: no wait, one launch.
        AppRatingBuilder builder = new AppRatingBuilder(a).setMinimumDaysToShowAgain(0).setMinimumLaunchTimesToShowAgain(1);
        // With zero days and one launch the next check shows at once, which proves the setters
        // take effect.
        assertTrue(builder.showRatingDialogIfNeeded());
        ShadowLooper.idleMainLooper();
        click(a, R.id.rating_button_never);
        assertTrue(rate().getBoolean("dialog_do_not_show_again", false));
        // Once never is stored, every later check returns false.
        assertFalse(builder.showRatingDialogIfNeeded());

        // Rate below the threshold: agreed, no store page; at the threshold: the store page.
        rate().edit().putBoolean("dialog_do_not_show_again", false).commit();
        builder.setRatingThreshold(RatingThreshold.FOUR);
        rateWith(a, builder, 3.5f);
        assertTrue(rate().getBoolean("dialog_agreed", false));
        assertNull(shadowOf(app).getNextStartedActivity());
        rate().edit().putBoolean("dialog_agreed", false).commit();
        rateWith(a, builder, 4f);
        // The rate button's intent carries the store page for this package as its data.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static void rateWith(MainActivity a, AppRatingBuilder builder, float stars) {
        assertTrue(builder.showRatingDialogIfNeeded());
        ShadowLooper.idleMainLooper();
        ((RatingBar) dialog(a).requireView().findViewById(R.id.rating_bar)).setRating(stars);
        click(a, R.id.rating_button_rate);
    }

    private boolean check(MainActivity a, long daysAgo, int launchesBefore) {
        // The extra minute puts the timestamp past whole days, so a threshold of n days is met at
        // n and missed at n − 1.
        rate().edit().putLong("timestamp", System.currentTimeMillis() - daysAgo * DAY - 60000)
                .putInt("launch_times", launchesBefore).commit();
        // A new builder has the default thresholds, not the ones set in the other test.
        boolean shown = new AppRatingBuilder(a).showRatingDialogIfNeeded();
        ShadowLooper.idleMainLooper();
        // commitNow removes the dialog at once, so a dialog still showing cannot block the next
        // check.
        if (dialog(a) != null) a.getSupportFragmentManager().beginTransaction().remove(dialog(a)).commitNow();
        return shown;
    }

    /** Rule: first run, day and launch thresholds, later, agreed and never. */
    @Test public void conditions() {
        MainActivity a = open();
        // First run: the timestamp is stored now and no dialog shows, even after many launches.
        assertNull(dialog(a));
        // The first launch stores the current time as the start of the wait.
        assertTrue(rate().getLong("timestamp", -1) > 0);
        rate().edit().remove("timestamp").putInt("launch_times", 50).commit();
        // A missing timestamp counts as a first run again, so 50 launches still show nothing.
        assertFalse(new AppRatingBuilder(a).showRatingDialogIfNeeded());

        // The defaults are three days and five launches, and the check counts its own launch: two
        // days fails, three days with 3 before reaches only 4, and 4 before reaches 5.
        assertFalse(check(a, 2, 50));
        assertFalse(check(a, 3, 3));
        assertTrue(check(a, 3, 4));
        // After later, the wait grows to fourteen days while the launch threshold stays: 13 days
        // fails even with 50 launches, and 14 days needs 4 before.
        rate().edit().putBoolean("dialog_show_later", true).commit();
        assertFalse(check(a, 13, 50));
        assertFalse(check(a, 14, 3));
        assertTrue(check(a, 14, 4));
        rate().edit().putBoolean("dialog_agreed", true).commit();
        // Agreed blocks the dialog at any age and count.
        assertFalse(check(a, 100, 100));
        rate().edit().putBoolean("dialog_agreed", false).putBoolean("dialog_do_not_show_again", true)
                .putBoolean("dialog_show_later", false).commit();
        // Never blocks it in the same way, even with later cleared.
        assertFalse(check(a, 100, 100));
    }
}
