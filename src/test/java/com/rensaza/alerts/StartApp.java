/*
 * Walks the app's screens the way a device would. It resolves the manifest's MAIN/LAUNCHER
 * activity, builds it, runs ten seconds of main-looper time so its timers fire, saves a PNG of its
 * decor view and then follows the next started intent. The set of class names already visited ends
 * the walk at the first repeat, so two screens that open each other cannot loop forever. Native
 * graphics mode makes drawing produce real pixels in the files.
 */
package com.rensaza.alerts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command of the README, not part of the test run: starts the app under Robolectric as a
 * phone does (the manifest's application, then the launcher activity), lets each screen's delays
 * run and follows the activities that the app itself opens. Prints each activity reached and
 * writes a PNG of its screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // With flags 0 the package manager returns the activity whose intent filter matches MAIN
        // and LAUNCHER in this package.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(next, 0);
        next.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        File folder = new File("target/screens");
        folder.mkdirs();
        Set<String> reached = new HashSet<>();
        // The loop stops when no activity was started, when the intent has no explicit component
        // (an implicit share, for example), or when add returns false for a class already reached.
        while (next != null && next.getComponent() != null && reached.add(next.getComponent().getClassName())) {
            // asSubclass throws ClassCastException if the component named is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Ten seconds of virtual time let delayed launches, such as the splash timer, fire
            // before the screen is captured.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            File picture = new File(folder, type.getSimpleName() + ".png");
            write(activity.getWindow().getDecorView(), picture);
            System.out.println("Reached " + type.getName() + ", screen in " + picture.getPath());
            // getNextStartedActivity takes the oldest started intent not yet consumed, so the
            // intents one screen starts are followed in the order they were started.
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void write(View root, File file) throws Exception {
        // createBitmap throws for a zero width or height, so the decor view must already be laid
        // out, which setup() ensures.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
