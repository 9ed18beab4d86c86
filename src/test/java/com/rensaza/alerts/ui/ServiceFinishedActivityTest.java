/*
 * Checks that ServiceFinishedActivity shows last-session, day, week and month watch totals built
 * from WatchStat rows written through the Koin-provided WatchStatDao. It also checks that the
 * activity's ad wrapper follows the ad state, the FlashService running state and the premium
 * state. Each totals check opens a fresh activity and pumps the main looper until the month text
 * appears, so rows must be inserted before totals() is called. FlashService.runningState and the
 * global Koin context outlive the activity, so they are reset after every test.
 */
package com.rensaza.alerts.ui;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;

import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.components.FlashService;
import com.video.mini.tube.release.R;

import app.ads.loader.AdState;
import app.alerts.data.WatchStat;
import app.alerts.data.WatchStatDao;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ServiceFinishedActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After public void stopKoin() {
        // runningState is static, so a true left by adPanelAndBackArrow would otherwise carry into
        // the next test.
        FlashService.runningState.setValue(false);
        // Stops the global Koin context so the next test's application does not find one already
        // running.
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    /**
     * Stores one row with the duration converted from seconds to milliseconds, e.g. 3661 s becomes
     * 3661000 ms and reads 01:01:01. runBlocking waits for the suspend insert, so the row exists
     * before the activity opens.
     */
    private static void insert(long date, String site, long seconds) throws Exception {
        WatchStatDao dao = KoinJavaComponent.get(WatchStatDao.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> dao.insert(new WatchStat(date, site, seconds * 1000), cont));
    }

    private ServiceFinishedActivity open() {
        return Robolectric.buildActivity(ServiceFinishedActivity.class,
                new Intent(app, ServiceFinishedActivity.class)).setup().get();
    }

    private static String text(ServiceFinishedActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running posted main-looper work each time,
     * and stops as soon as the month total is non-empty. The four texts are then returned in the
     * order last, day, week, month.
     */
    private String[] totals() throws Exception {
        ServiceFinishedActivity a = open();
        for (int i = 0; i < 100 && text(a, R.id.usage_month_tv).isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return new String[] {text(a, R.id.usage_last_tv), text(a, R.id.usage_day_tv),
                text(a, R.id.usage_week_tv), text(a, R.id.usage_month_tv)};
    }

    /** Job 11, totals rule: last session; day, week and month totals; the same day a year ago is not today. */
    @Test public void totalsFromStoredStats() throws Exception {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        // Yesterday's 120 s row counts toward the week only when today is not the first day of the
        // week, and toward the month only when today is not the 1st; then 3661 + 120 = 3781 s
        // reads 01:03:01, otherwise those totals stay at 01:01:01.
        String week = cal.get(Calendar.DAY_OF_WEEK) == cal.getFirstDayOfWeek() ? "01:01:01" : "01:03:01";
        String month = cal.get(Calendar.DAY_OF_MONTH) == 1 ? "01:01:01" : "01:03:01";
        insert(now, "https://www.vimeo.com/", 3661);
        // The year-old row lands on today's day of the year with 36000 s (10 h). The first
        // assertion shows it counts in none of the totals and is not taken as the last session.
        cal.add(Calendar.YEAR, -1);
        cal.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        insert(cal.getTimeInMillis(), "https://www.veoh.com/", 36000);
        assertArrayEquals(new String[] {"01:01:01", "01:01:01", "01:01:01", "01:01:01"}, totals());

        cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // One millisecond before today's midnight, so it is left out of the day total. Being older
        // than the row at now, it does not become the last session either.
        insert(cal.getTimeInMillis() - 1, null, 120);   // yesterday's last moment; a null site is kept
        assertArrayEquals(new String[] {"01:01:01", "01:01:01", week, month}, totals());
    }

    /**
     * Job 11 and the applyAdState rule: the usage ad panel shows for Loading and Success, hides on
     * Error, without a state, while running and for premium; the back arrow closes the screen.
     */
    @Test public void adPanelAndBackArrow() {
        // The wrapper starts hidden before any ad has been requested.
        ServiceFinishedActivity a = open();
        FrameLayout w = a.adWrapper;
        assertEquals(View.GONE, w.getVisibility());
        MainApplication.getInstance().adManager.load(false);
        // Loading; the stand-in's no-fill Error comes next (other posted work may run first)
        for (int i = 0; i < 20 && !(MainApplication.getInstance().adManager.liveDataFor(false).getValue() instanceof AdState.Loading); i++) {
            // Runs one posted task at a time, at most 20, until the live data for false holds
            // Loading, so the visible state is checked before later work changes it.
            ShadowLooper.runMainLooperOneTask();
        }
        assertEquals(View.VISIBLE, w.getVisibility());
        assertEquals(1, w.getChildCount());
        // Running all remaining work delivers the next state, which hides the wrapper again.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, w.getVisibility());

        // The panel layout is given another parent first, so the assertions show that applyAdState
        // moves it into the wrapper; Android's addView throws when the child already has a parent.
        FrameLayout layout = new FrameLayout(app);
        new FrameLayout(app).addView(layout);
        AdState.Panel panel = new AdState.Panel(layout);
        ServiceFinishedActivity.applyAdState(a, false, false, new AdState.Success(panel));
        assertEquals(View.VISIBLE, w.getVisibility());
        assertSame(w, layout.getParent());
        assertEquals(1, w.getChildCount());
        // A null state hides the wrapper, just as Error does.
        ServiceFinishedActivity.applyAdState(a, false, false, null);
        assertEquals(View.GONE, w.getVisibility());
        // The unchecked cast lets the test push states straight into the live data the activity
        // observes. The wrapper follows each value without applyAdState being called directly.
        MutableLiveData<AdState> slot = (MutableLiveData<AdState>) MainApplication.getInstance().adManager.liveDataFor(false);
        slot.setValue(new AdState.Loading(panel));
        assertEquals(View.VISIBLE, w.getVisibility());
        // The running state hides the panel even while Loading is held, and clearing it shows the
        // panel again; premium then hides it.
        FlashService.runningState.setValue(true);
        assertEquals(View.GONE, w.getVisibility());
        FlashService.runningState.setValue(false);
        assertEquals(View.VISIBLE, w.getVisibility());
        MainApplication.getInstance().premiumState.setValue(true);
        assertEquals(View.GONE, w.getVisibility());

        Toolbar bar = a.findViewById(R.id.service_finished_toolbar);
        // Clicks every ImageButton child of the toolbar, which includes the navigation button,
        // instead of finding that button by id.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }
}
