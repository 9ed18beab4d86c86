/*
 * Drives OptinActivity through its launches. It covers which test variant is picked and stored,
 * the links in the licence text, and what accept, resume and back do with and without the overlay
 * permission. It also covers when the CCPA link shows. The state involved sits in the default
 * shared preferences, the Remote Config values map, the package manager's features and install
 * times, the telephony shadow, and the default time zone and locale. Each test sets these before
 * opening the activity, and the time zone and locale are restored after each test. open builds a
 * fresh activity through setup, and started reports the next launched activity's class or, for an
 * implicit intent, its action.
 */
package com.rensaza.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rensaza.alerts.ui.CcpaActivity;
import com.rensaza.alerts.ui.MainActivity;
import com.video.mini.tube.release.R;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Job 4 (opt-in) and its rules: the test variant, the CCPA link, accept, onResume and back. */
@RunWith(RobolectricTestRunner.class)
public class OptinActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the activity writes its flags to.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Saved when the test object is built, so that stopKoin can undo the changes the CCPA test
     * makes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void stopKoin() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    private ActivityController<OptinActivity> open() {
        return Robolectric.buildActivity(OptinActivity.class, new Intent(app, OptinActivity.class)).setup();
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started; a component marks an explicit intent, and
        // otherwise the action names the target.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void decidesVariantShowsEulaAndGoesOnAfterOverlayPermission() {
        ActivityController<OptinActivity> controller = open();
        OptinActivity activity = controller.get();
        // The first launch marks the variant as decided and stores 0 here.
        assertTrue(prefs.getBoolean("appVersionTestChecked", false));
        assertEquals(0, prefs.getInt("appVersionTestVariant", -1));
        TextView eula = activity.findViewById(R.id.optin_eula);
        assertTrue(eula.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) eula.getText()).getSpans(0, eula.length(), URLSpan.class);
        // The licence text holds two links, and the movement method makes them clickable.
        assertEquals(2, links.length);
        assertTrue(links[0].getURL().startsWith("https://"));

        // Not accepted yet: back and resume stay here, even with the permission.
        ShadowSettings.setCanDrawOverlays(true);
        // Before accept, back does not leave and resume does not move on, even with the
        // permission.
        activity.onBackPressed();
        controller.pause().resume();
        assertNull(started());
        assertFalse(activity.isFinishing());

        // The permission is off, so accept has to ask for it.
        ShadowSettings.setCanDrawOverlays(false);
        activity.findViewById(R.id.optin_button).performClick();
        assertTrue(prefs.getBoolean("eula_accepted", false));
        Intent ask = shadowOf(app).getNextStartedActivity();
        // The request opens the system overlay setting for this package.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        // Resuming while the permission is still missing keeps waiting.
        controller.pause().resume();
        assertNull(started());

        ShadowSettings.setCanDrawOverlays(true);
        // Once the permission is granted, the next resume opens MainActivity.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), started());
        // After accept, back also goes on to MainActivity instead of leaving.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void variantIsFetchedOnlyOnFreshInstallWithPipAndKeptAfterwards() throws Exception {
        // The Remote Config stand-in has no server: its values map plays the fetched value.
        Field field = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        // The private map is reached by reflection, and whatever is put there is what getInstance
        // reports, so app_version 2 plays the fetched value.
        field.setAccessible(true);
        Map<String, String> remote = (Map<String, String>) field.get(FirebaseRemoteConfig.getInstance());
        remote.put("app_version", "2");
        PackageManager pm = app.getPackageManager();

        // Without picture-in-picture the remote value is ignored, and variant 0 is stored.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, false);
        open();
        assertEquals(0, prefs.getInt("appVersionTestVariant", -1));

        // Clearing the preferences makes the next launch look like a fresh install.
        prefs.edit().clear().commit();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        OptinActivity activity = open().get();
        // On a fresh install with picture-in-picture, the remote value 2 is taken.
        assertEquals(2, prefs.getInt("appVersionTestVariant", -1));
        // Variant 2 sets its own title and the overlay body text.
        assertEquals("Mini Tube - Float Video Player", ((TextView) activity.findViewById(R.id.optin_title)).getText().toString());
        assertEquals(app.getString(R.string.optin_body_overlay), ((TextView) activity.findViewById(R.id.optin_body)).getText().toString());
        // Variant 2 goes straight on after accept, without the overlay permission.
        ShadowSettings.setCanDrawOverlays(false);
        activity.findViewById(R.id.optin_button).performClick();
        assertEquals(MainActivity.class.getName(), started());
        // A later launch of the accepted variant 2 goes straight to MainActivity.
        open();
        assertEquals(MainActivity.class.getName(), started());

        // Decided once: a later launch keeps the stored variant whatever the remote value.
        remote.put("app_version", "1");
        open();
        assertEquals(2, prefs.getInt("appVersionTestVariant", -1));

        // An updated install falls back to variant 0.
        prefs.edit().clear().commit();
        // Moving lastUpdateTime a second later makes the install look updated rather than fresh.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime += 1000;
        open();
        assertEquals(0, prefs.getInt("appVersionTestVariant", -1));
        // Removed so that later tests see no remote value.
        remote.remove("app_version");
    }

    private boolean ccpaShown(String sim, String network, int phoneType, String zoneId) {
        // Sets the SIM and network codes, the phone type and the time zone, then reports whether a
        // newly opened activity shows the CCPA link.
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimCountryIso(sim);
        tm.setNetworkCountryIso(network);
        tm.setPhoneType(phoneType);
        TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
        return open().get().findViewById(R.id.optin_ccpa).getVisibility() == View.VISIBLE;
    }

    @Test
    public void ccpaLinkOnlyForUsCodeWithPacificTimeZone() {
        // The resources say Germany while the default Locale is US; the last two cases show that
        // the locale fallback follows the resources' country.
        RuntimeEnvironment.setQualifiers("de-rDE");
        Locale.setDefault(Locale.US);
        int gsm = TelephonyManager.PHONE_TYPE_GSM;
        assertTrue(ccpaShown("us", "", gsm, "America/Los_Angeles"));
        OptinActivity activity = open().get();
        activity.findViewById(R.id.optin_ccpa).performClick();
        assertEquals(CcpaActivity.class.getName(), started());

        // Case does not matter for the code, and Vancouver counts as Pacific time.
        assertTrue(ccpaShown("US", "", gsm, "America/Vancouver"));
        // A US code in an Eastern zone is not enough.
        assertFalse(ccpaShown("us", "", gsm, "America/New_York"));
        // A valid SIM code is used over the network code.
        assertFalse(ccpaShown("de", "us", gsm, "America/Los_Angeles"));
        // A SIM code that is not two letters falls back to the network code.
        assertTrue(ccpaShown("", "us", gsm, "America/Los_Angeles"));
        // usa is three letters, so the network code de decides.
        assertFalse(ccpaShown("usa", "de", gsm, "America/Los_Angeles"));
        // CDMA: the home operator's MCC (310 is the US).
        ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "310260");
        assertTrue(ccpaShown("", "de", TelephonyManager.PHONE_TYPE_CDMA, "America/Los_Angeles"));
        ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "262010");
        // On a CDMA phone the home operator value is used over the network code us.
        assertFalse(ccpaShown("", "us", TelephonyManager.PHONE_TYPE_CDMA, "America/Los_Angeles"));
        // No usable code: the locale's country decides.
        assertFalse(ccpaShown("", "", gsm, "America/Los_Angeles"));
        RuntimeEnvironment.setQualifiers("en-rUS");
        // With en-rUS resources the locale's country is US, so the link shows.
        assertTrue(ccpaShown("", "", gsm, "America/Los_Angeles"));
    }
}
