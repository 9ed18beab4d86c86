/*
 * Checks the splash screen by driving its activity under Robolectric and advancing main-looper
 * time by hand, so the launch moment can be pinned between two time points. A second splash is
 * destroyed before any time passes, to show that a pending launch does not fire. Koin's global
 * context is stopped after the test, so the next test's application can start it again.
 */
package com.rensaza.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.mini.tube.release.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 3: the splash screen shows its layout, then opens OptinActivity once after its delay and
 * closes; a splash screen left before then opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void stopKoin() {
        // The global context outlives one test in this JVM; stopping it lets the next test start
        // Koin afresh.
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    @Test
    public void showsLayoutThenOpensOptinAfterDelay() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        // The content frame's first child is the inflated layout root, and that root's first child
        // is the TextView expected to show the app name.
        ViewGroup frame = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) frame.getChildAt(0)).getText().toString());

        // After 4900 ms nothing has started, and after 5100 ms OptinActivity has, so the delay
        // lies between 4.9 and 5.1 seconds.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OptinActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Ten more seconds with no further start shows the timer fires once.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The second splash is set up and destroyed with no looper time in between; ten idle
        // seconds afterwards start nothing.
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
