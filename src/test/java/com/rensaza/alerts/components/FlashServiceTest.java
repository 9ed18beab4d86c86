/*
 * Runs FlashService under a ServiceController and checks the overlay windows it adds through its
 * WindowManager, its notification, and its reactions to clicks, raw MotionEvents and system
 * broadcasts. start() creates the service once and sends later URLs to the same instance as new
 * start commands, refreshing the service and pip fields each time. Every helper that acts on views
 * finishes by idling the main looper, so posted UI work has run before the next assertion.
 * FlashService.runningState is static, so it is cleared after each test along with Koin.
 */
package com.rensaza.alerts.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import androidx.preference.PreferenceManager;

import app.alerts.data.WatchStat;
import app.alerts.data.WatchStatDao;
import app.alerts.overlay.DisplayUtils;
import app.alerts.overlay.OverlayController;
import app.alerts.overlay.PipOverlayView;
import app.alerts.overlay.TouchUnlockView;

import com.rensaza.alerts.ui.ServiceFinishedActivity;
import com.rensaza.alerts.ui.main.FullScreenPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FlashServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept across start() calls so a second URL reaches the existing service rather than building
     * a new one.
     */
    private ServiceController<FlashService> controller;
    private FlashService service;
    private PipOverlayView pip;

    /**
     * Overlay permission is granted before each test; the shadow setting does not carry into the
     * next test.
     */
    @Before public void allowOverlay() { ShadowSettings.setCanDrawOverlays(true); }

    @After public void stopKoin() {
        FlashService.runningState.setValue(false);   // static: the next test starts with no service
        GlobalContext.INSTANCE.stop();
    }

    /** As MainFragment.startFlashService does: the service intent with the "url" extra. */
    private void start(String url) {
        Intent intent = new Intent(app, FlashService.class).putExtra("url", url);
        // Only the first call creates the service; later calls deliver onStartCommand to the same
        // instance, as a second startService would.
        if (controller == null) {
            controller = Robolectric.buildService(FlashService.class, intent).create();
        }
        controller.withIntent(intent).startCommand(0, 1);
        service = controller.get();
        // Re-read after every command so the helpers act on the overlay view the controller
        // currently holds.
        pip = service.getOverlayController().pipOverlayView;
        idle();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private List<View> windows() {
        // The shadow lists the views currently added, in the order they were added, so comparing
        // whole lists checks order as well as content.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getOverlayController().windowManager)).getViews();
    }

    private CharSequence title() {
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The title of the first posted notification, or null when none is left; null after close
        // shows the notification was cancelled.
        return all.isEmpty() ? null : all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE);
    }

    /** A real MotionEvent, one pointer per x,y pair, dispatched to the view. */
    private static void touch(View view, int action, float... xy) {
        // xy holds flattened pairs: (10,10) gives one pointer, and (20,20,220,220) gives two, with
        // ids 0 and 1; an odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both "now"; the remaining arguments set no meta state, no
        // buttons, precision 1, device 0, no edge flags, source 0 and no flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    private void assertWindow(int width, int height) {
        WindowManager.LayoutParams params = pip.getParameters();
        // Width and height are joined into one "WxH" string so a failure shows both values.
        assertEquals(width + "x" + height, params.width + "x" + params.height);
    }

    // Job 7: start with a url, notification by site, minimize/expand, close.
    @Test
    public void floatingPlayerShowsThePageAndCloseStoresTheWatchTime() throws Exception {
        // The first start adds the touch-blocking view and then the pip view, in that order, and
        // loads the URL into the pip WebView.
        start("https://m.youtube.com/");
        OverlayController overlay = service.getOverlayController();
        assertEquals(Arrays.asList(overlay.touchBlockView, pip), windows());
        assertEquals("https://m.youtube.com/", shadowOf(pip.webview).getLastLoadedUrl());
        assertEquals("Youtube", title());
        // A site that the title list does not know: the page loads, the title is the app's.
        start("https://example.com/");
        assertEquals("https://example.com/", shadowOf(pip.webview).getLastLoadedUrl());
        assertEquals("MiniTube", title());

        // Entering PiP sizes the window to 250 dp wide and 16:9 of that high, plus a 40 dp bar; at
        // density 1 that is 250 by 140 + 40, since 2250/16 truncates to 140.
        pip.pip.performClick();
        idle();
        assertTrue(pip.isPip);
        assertWindow(DisplayUtils.dpToPx(250), DisplayUtils.dpToPx(250) * 9 / 16 + DisplayUtils.dpToPx(40));
        // A second click returns the window to MATCH_PARENT in both directions, with the WebView
        // still visible.
        pip.pip.performClick();
        idle();
        assertFalse(pip.isPip);
        assertWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        assertEquals(View.VISIBLE, pip.webview.getVisibility());

        // Closing removes every overlay window, stops the service, clears runningState and the
        // notification, and opens ServiceFinishedActivity.
        pip.close.performClick();
        idle();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(Boolean.FALSE, FlashService.runningState.getValue());
        assertNull(title());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceFinishedActivity.class.getName(), next.getComponent().getClassName());
        // The DAO comes from Koin by its Kotlin class, with no qualifier and no parameters.
        WatchStatDao dao = (WatchStatDao) GlobalContext.INSTANCE.get().get(Reflection.getOrCreateKotlinClass(WatchStatDao.class), null, null);
        List<?> stats = null;
        // The stat is written off the main thread, so the DAO is polled up to 50 times, 100 ms
        // apart (about five seconds), until a row appears; runBlocking calls the suspend getAll
        // with the continuation c.
        for (int i = 0; i < 50 && (stats == null || stats.isEmpty()); i++, Thread.sleep(100)) {
            stats = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.getAll(c));
        }
        // One row, for the site loaded at close time rather than the first URL.
        assertEquals(1, stats.size());
        assertEquals("https://example.com/", ((WatchStat) stats.get(0)).site);
    }

    // Job 7: lock and double-tap unlock, screen off/on, the home key.
    @Test
    public void lockUnlocksOnADoubleTapAndSystemEventsReachTheOverlay() {
        start("https://www.vimeo.com/");
        OverlayController overlay = service.getOverlayController();
        // Locking adds the TouchUnlockView window, widens the touch blocker to MATCH_PARENT and
        // sets the gesture listener's blocked flag.
        pip.lock.performClick();
        idle();
        TouchUnlockView unlock = overlay.touchUnlockView;
        assertTrue(windows().contains(unlock));
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, overlay.touchBlockView.getParameters().width);
        assertTrue(pip.overlayTouchListener.blocked);
        // A single press on the unlock view reveals its unlock layout.
        touch(unlock, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, unlock.unlockLayout.getVisibility());
        unlock.lastClickTime = System.currentTimeMillis() - 1000; // the overlay was built a while ago
        // The first click records its time; the second, within the double-tap window, removes the
        // unlock window.
        unlock.unlockBtn.performClick(); // one tap is not enough
        assertTrue(windows().contains(unlock));
        unlock.unlockBtn.performClick();
        idle();
        assertFalse(windows().contains(unlock));
        // After unlocking, the touch blocker shrinks back to a width of 3 pixels and gestures are
        // no longer blocked.
        assertEquals(3, overlay.touchBlockView.getParameters().width);
        assertFalse(pip.overlayTouchListener.blocked);

        assertFalse(shadowOf(pip.webview).wasOnPauseCalled());
        // Screen off pauses the pip WebView without resuming it; screen on then resumes it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(shadowOf(pip.webview).wasOnPauseCalled());
        assertFalse(shadowOf(pip.webview).wasOnResumeCalled());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(shadowOf(pip.webview).wasOnResumeCalled());

        // Recent apps leave the full-screen overlay; the home key shrinks it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // The reason extra decides the effect: "recentapps" leaves the overlay full screen.
        idle();
        assertFalse(pip.isPip);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(pip.isPip);
        // The home key enters PiP with the fixed per-site size, 210 by 166 dp plus the 40 dp bar,
        // instead of the 16:9 default.
        assertWindow(DisplayUtils.dpToPx(210), DisplayUtils.dpToPx(166 + 40));
    }

    // Jobs 7 and 8: a fullscreen video opens FullScreenPlayer, which shows it; home or back close it.
    @Test
    public void fullscreenVideoPlaysInFullScreenPlayerUntilHomeOrBack() {
        start("https://m.youtube.com/");
        // The WebChromeClient installed on the pip WebView is called directly, as a page entering
        // fullscreen video would call it.
        WebChromeClient chrome = shadowOf(pip.webview).getWebChromeClient();
        // The same steps run twice: the first pass closes the player with the home key, the second
        // with back.
        for (boolean byHome : new boolean[] {true, false}) {
            View video = new View(app);
            // Slot 0 records the first video's hide callback and slot 1 the second's.
            boolean[] hidden = new boolean[2];
            chrome.onShowCustomView(video, () -> hidden[0] = true);
            // Showing a custom view removes the pip window and starts FullScreenPlayer.
            assertFalse(windows().contains(pip));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(FullScreenPlayer.class.getName(), next.getComponent().getClassName());
            // A second video while one is shown is closed at once.
            chrome.onShowCustomView(new View(app), () -> hidden[1] = true);
            assertTrue(hidden[1]);
            assertNull(shadowOf(app).getNextStartedActivity());

            // Binding to FlashService is answered with this service's own binder, so
            // FullScreenPlayer talks to the same instance that holds the video view.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FlashService.class), service.onBind(next));
            FullScreenPlayer player = Robolectric.buildActivity(FullScreenPlayer.class, next).setup().get();
            idle();
            assertSame(video, player.root.getChildAt(0));
            if (byHome) {
                app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            } else {
                player.onBackPressed();
            }
            idle();
            // Either way out finishes the player, calls the first video's hide callback, clears
            // the service's customView and puts the pip window back.
            assertTrue(player.isFinishing());
            assertTrue(hidden[0]);
            assertNull(service.customView);
            assertTrue(windows().contains(pip));
        }
    }

    // Rule: overlay gestures through OverlayTouchListener: tap, drag, pinch, locked.
    @Test
    public void overlayGesturesTapDragPinchAndLocked() throws Exception {
        start("https://m.youtube.com/");
        pip.pip.performClick();
        idle();
        // Integer math as in the service: height is width * 9 / 16, truncated, and the control bar
        // is 40 dp.
        int width = DisplayUtils.dpToPx(250), height = width * 9 / 16, bar = DisplayUtils.dpToPx(40);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the controls hide after 3 s
        assertEquals(View.GONE, pip.actions.getVisibility());
        // With the controls hidden, the window height drops by the bar.
        assertWindow(width, height);
        // Tap: the controls come back.
        touch(pip.drag, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pip.drag, MotionEvent.ACTION_UP, 100, 100);
        // A press and release at one point, with no looper time between them, counts as a tap: the
        // controls return and the window grows by the bar.
        assertEquals(View.VISIBLE, pip.actions.getVisibility());
        assertWindow(width, height + bar);
        // Drag: moves once the press is too old for a tap, kept on screen, position stored.
        touch(pip.drag, MotionEvent.ACTION_DOWN, 100, 100);
        Thread.sleep(300);
        touch(pip.drag, MotionEvent.ACTION_MOVE, 60, 130);
        // The finger moved by (-40, +30) from the press, and the window sits at x=40, y=30.
        assertEquals(40 + "," + 30, pip.getParameters().x + "," + pip.getParameters().y);
        touch(pip.drag, MotionEvent.ACTION_MOVE, -300, 150); // kept on screen
        touch(pip.drag, MotionEvent.ACTION_UP, -300, 150);
        int x = DisplayUtils.getScreenWidth() - width;
        // A move of (-400, +50) from the press would push x past the screen, so x is held at the
        // screen width minus the window width while y takes 50; the held x is saved as last_x.
        assertEquals(x + "," + 50, pip.getParameters().x + "," + pip.getParameters().y);
        assertEquals(x, PreferenceManager.getDefaultSharedPreferences(app).getInt("last_x", 0));
        // Pinch: the spans grow by 60 x 50, and the size stays once the controls hide.
        pinch();
        // The growth matches the span change between the two MOVE events, from 240x230 to 300x280,
        // that is +60 and +50; the 200x200 spans at pointer-down add nothing.
        assertWindow(width + 60, height + bar + 50);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Once the controls hide, only the bar is taken off; the pinched size stays.
        assertWindow(width + 60, height + 50);
        // Locked: gestures no longer reach the overlay.
        pip.lock.performClick();
        idle();
        pinch();
        // While locked, the same pinch leaves the window size unchanged.
        assertWindow(width + 60, height + 50);
    }

    private void pinch() {
        touch(pip.drag, MotionEvent.ACTION_DOWN, 20, 20);
        // The pointer index 1 is shifted into the action's index bits, so this event puts the
        // second finger down.
        touch(pip.drag, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 20, 220, 220);
        touch(pip.drag, MotionEvent.ACTION_MOVE, 10, 10, 250, 240);
        touch(pip.drag, MotionEvent.ACTION_MOVE, 0, 0, 300, 280);
        touch(pip.drag, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 300, 280);
        touch(pip.drag, MotionEvent.ACTION_UP, 0, 0);
    }

    // Rule: the PiP size per site, matched without case; unknown sites get YouTube's.
    @Test
    public void pipSizeFollowsTheSite() {
        // The uppercase host checks case-insensitive matching, and the unknown site checks the
        // fallback to the same size as the first URL.
        String[] urls = {"https://m.youtube.com/", "https://www.veoh.com/", "https://WWW.VIMEO.COM/", "https://www.twitch.com/", "https://example.com/"};
        int[][] dp = {{250, 0}, {200, 0}, {210, 166}, {288, 158}, {250, 0}}; // 0: 16:9 of the width
        for (int i = 0; i < urls.length; i++) {
            start(urls[i]);
            // Each pass expects one click to enter PiP, so every new start command leaves the
            // overlay out of PiP first.
            pip.pip.performClick();
            idle();
            int width = DisplayUtils.dpToPx(dp[i][0]);
            // For example, the fourth URL expects 288 by 158 dp plus 40 dp, while entries with 0
            // take 16:9 of their width, as 250 dp gives 140 + 40 at density 1.
            assertWindow(width, (dp[i][1] == 0 ? width * 9 / 16 : DisplayUtils.dpToPx(dp[i][1])) + DisplayUtils.dpToPx(40));
        }
    }
}
