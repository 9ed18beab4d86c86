/*
 * A Koin definition that builds a PipOverlayView from three sources: the FlashService passed at
 * lookup, and the SharedPreferences and OverlayController already defined in the scope.
 */
package app.di;

import android.content.SharedPreferences;

import com.rensaza.alerts.components.FlashService;

import app.alerts.overlay.OverlayController;
import app.alerts.overlay.PipOverlayView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class PipOverlayViewDefinition extends Lambda implements Function2 {
    /**
     * Stateless, so a single instance is shared.
     */
    public static final PipOverlayViewDefinition INSTANCE = new PipOverlayViewDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // The parameters supply only the FlashService. The other two dependencies are found by
        // class alone, with no qualifier and no parameters.
        DefinitionParameters parameters = (DefinitionParameters) o1;
        // Parameter 0 of the lookup must be a FlashService.
        FlashService service = (FlashService) parameters.elementAt(0, Reflection.getOrCreateKotlinClass(FlashService.class));
        // OverlayController is requested without parameters, so its single must already exist,
        // created with a FlashService, before this runs.
        return new PipOverlayView(service,
                (SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null),
                (OverlayController) scope.get(Reflection.getOrCreateKotlinClass(OverlayController.class), null, null));
    }

    public PipOverlayViewDefinition() {
        // Arity 2 matches the scope and parameters of invoke.
        super(2);
    }
}
