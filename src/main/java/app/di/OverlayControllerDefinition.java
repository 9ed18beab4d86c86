/*
 * A Koin definition that reads the FlashService from the lookup's parameters and wraps it in a new
 * OverlayController. The scope argument is not used.
 */
package app.di;

import com.rensaza.alerts.components.FlashService;

import app.alerts.overlay.OverlayController;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;

/**
 * Builds an OverlayController from the FlashService passed in at lookup time.
 */
public final class OverlayControllerDefinition extends Lambda implements Function2 {
    /**
     * Holds no state, so one instance serves every registration.
     */
    public static final OverlayControllerDefinition INSTANCE = new OverlayControllerDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        DefinitionParameters parameters = (DefinitionParameters) o1;
        // Parameter 0 must be a FlashService; the scope alone cannot supply it.
        FlashService service = (FlashService) parameters.elementAt(0, Reflection.getOrCreateKotlinClass(FlashService.class));
        return new OverlayController(service);
    }

    public OverlayControllerDefinition() {
        // Declares arity 2, for the scope and parameters arguments of invoke.
        super(2);
    }
}
