/*
 * Checks that the flash preferences in DataStore read back stored values and fall back to defaults
 * for missing ones. One test writes a preferences file with the DataStore serializer before
 * anything opens the store, then reads it through MainViewModel's repository. The other test reads
 * an empty store. Both resolve beans from the Koin root scope that the application started, and
 * Koin is stopped after each test. The first helper blocks for a flow's first value, and the
 * settings helper builds the expected map.
 */
package app.ads;

import static org.junit.Assert.*;

import android.content.Context;

import androidx.datastore.core.Serializer;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.mainmenu.MainViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.scope.Scope;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: the flash preferences in DataStore, read through the app's Koin graph. */
@RunWith(RobolectricTestRunner.class)
public class FlashPreferencesTest {

    /**
     * Resolved when the test object is built, so Koin must already be running by then.
     */
    private final Scope root = GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope();

    /**
     * Stopping the global context lets the next test's application start Koin again instead of
     * failing because it is already started.
     */
    @After public void stopKoin() { GlobalContext.INSTANCE.stop(); }

    private static <T> T first(Flow<T> flow) throws InterruptedException {
        // runBlocking waits on first, which suspends until the flow emits once; a flow that ends
        // without emitting makes first throw.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> FlowKt.first(flow, c));
    }

    /**
     * These keys, spelled exactly as here, must match the real map's keys for assertEquals to
     * pass.
     */
    private static Map<String, Object> settings(int flash, int pause, boolean rhythm) {
        Map<String, Object> map = new HashMap<>();
        map.put("flash_time", flash);
        map.put("pause_time", pause);
        map.put("is_rhytmn", rhythm);
        return map;
    }

    /** Job 18: MainViewModel's settings map holds the stored values, and the default for a missing one. */
    @Test
    public void settingsMapHoldsStoredValuesAndDefaultForMissingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only flash_time and is_rhytmn are written, so pause_time has to come from its default.
        MutablePreferences stored = PreferencesFactory.createMutable();
        stored.set(PreferencesKeys.intKey("flash_time"), 30);
        stored.set(PreferencesKeys.booleanKey("is_rhytmn"), true);
        // This is where a DataStore named flash_prefs keeps its file under filesDir, so the write
        // must finish before FlashPreferences first opens the store.
        File file = new File(context.getFilesDir(), "datastore/flash_prefs.preferences_pb");
        // The datastore directory does not exist on a fresh run, so it is created first.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Serializer<Preferences> serializer = PreferencesSerializer.INSTANCE;
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> serializer.writeTo(stored, out, c));
        }
        MainViewModel model = root.get(MainViewModel.class, null, null);
        assertSame(root.get(FlashPreferences.class, null, null), model.getRepository());
        // Expected: flash 30 and rhythm true from the file, with pause 600 as its default.
        assertEquals(settings(30, 600, true), first(model.getRepository().getSettingsFlow()));
    }

    /** Rule: with nothing stored, each value reads its default. */
    @Test
    public void emptyStoreGivesDefaults() throws Exception {
        FlashPreferences prefs = root.get(FlashPreferences.class, null, null);
        // With no keys stored, both times read 600 and rhythm reads false.
        assertEquals(Integer.valueOf(600), first(prefs.getFlashTime()));
        assertEquals(Integer.valueOf(600), first(prefs.getPauseTime()));
        assertEquals(Boolean.FALSE, first(prefs.getRhythmFlow()));
        assertEquals(settings(600, 600, false), first(prefs.getSettingsFlow()));
    }
}
