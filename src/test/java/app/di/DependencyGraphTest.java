/*
 * Resolves every bean of the Koin graph from the root scope and checks how they are wired. Singles
 * are the same object on every get and the same objects other beans hold. View models are new on
 * each get. The overlay beans need a FlashService passed as a parameter, so a real service is
 * created under Robolectric, and its shared running flag is reset at the end.
 */
package app.di;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.rensaza.alerts.components.FlashService;
import com.rensaza.alerts.data.StatsDatabase;

import app.ads.FlashPreferences;
import app.alerts.data.StatsViewModel;
import app.alerts.data.WatchStatDao;
import app.alerts.data.WatchStatRepository;
import app.alerts.overlay.OverlayController;
import app.alerts.overlay.PipOverlayView;
import app.api.ApiService;
import app.api.ApiWrapper;
import app.mainmenu.MainViewModel;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.parameter.DefinitionParametersKt;
import org.koin.core.scope.Scope;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;

/** Job 19: every bean of app.di resolves, singles shared and view models built anew. */
@RunWith(RobolectricTestRunner.class)
public class DependencyGraphTest {

    private final Scope root = GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope();

    @After public void stopKoin() { GlobalContext.INSTANCE.stop(); }

    /**
     * Resolves with no qualifier and no parameters.
     */
    private <T> T get(Class<T> type) { return root.get(type, null, null); }

    @Test
    public void everyBeanResolves() {
        for (Class<?> single : new Class<?>[] {Retrofit.class, OkHttpClient.class, ApiService.class, ApiWrapper.class,
                SharedPreferences.class, FlashPreferences.class, StatsDatabase.class, WatchStatDao.class, WatchStatRepository.class}) {
            // The class name is the failure message, so a failure names the single that came back
            // as two objects.
            assertSame(single.getName(), get(single), get(single));
        }
        Retrofit retrofit = get(Retrofit.class);
        // Retrofit makes its calls through the very client Koin supplies.
        assertSame(get(OkHttpClient.class), retrofit.callFactory());
        assertEquals("https://www.youtube.com/", retrofit.baseUrl().toString());
        assertSame(get(ApiService.class), get(ApiWrapper.class).api);
        assertSame(get(WatchStatDao.class), get(StatsDatabase.class).getWatchStatDao());
        assertSame(get(WatchStatDao.class), get(WatchStatRepository.class).dao);
        // The same preferences name gives back the same object, so this proves the bean is the
        // private float_tube_prefs file.
        assertSame(RuntimeEnvironment.getApplication().getSharedPreferences("float_tube_prefs", Context.MODE_PRIVATE),
                get(SharedPreferences.class));

        MainViewModel main = get(MainViewModel.class);
        // Each get builds a new view model, yet every one holds the shared FlashPreferences.
        assertNotSame(main, get(MainViewModel.class));
        assertSame(get(FlashPreferences.class), main.getRepository());
        assertNotSame(get(StatsViewModel.class), get(StatsViewModel.class));

        FlashService service = Robolectric.buildService(FlashService.class,
                new Intent(RuntimeEnvironment.getApplication(), FlashService.class).putExtra("url", "https://vimeo.com")).create().get();
        try {
            get(OverlayController.class);
            fail("OverlayController built without its FlashService");
        } catch (Exception expected) {
        }
        // parametersOf hands the service to the definition by position.
        OverlayController controller = root.get(OverlayController.class, null, () -> DefinitionParametersKt.parametersOf(service));
        PipOverlayView overlay = root.get(PipOverlayView.class, null, () -> DefinitionParametersKt.parametersOf(service));
        assertSame(service, overlay.service);
        // The overlay holds the same controller resolved just above, so a controller is kept once
        // built rather than made anew.
        assertSame(controller, overlay.getController());
        assertSame(get(SharedPreferences.class), overlay.getPreferences());

        // Runs work the service posted to the main looper before its flag is reset.
        shadowOf(Looper.getMainLooper()).idle();
        // runningState is static, so it is cleared here; otherwise the next test would start with
        // it set.
        FlashService.runningState.setValue(false);
    }
}
