/*
 * Koin module body that registers two root-scope singles: OverlayController, built by
 * OverlayControllerDefinition, then PipOverlayView, built by PipOverlayViewDefinition. Each has
 * its own options with eager start and overriding off, no qualifier and a fresh Properties, and
 * both are added to the module's definition set.
 */
package app.di;

import app.alerts.overlay.OverlayController;
import app.alerts.overlay.PipOverlayView;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.module.ModuleKt;
import org.koin.core.qualifier.Qualifier;

public final class ServiceModuleConfig extends Lambda implements Function1 {
    public static final ServiceModuleConfig INSTANCE = new ServiceModuleConfig();

    @Override
    public Object invoke(Object o) {
        Module module = (Module) o;
        OverlayControllerDefinition controllerDefinition = OverlayControllerDefinition.INSTANCE;
        Options controllerOptions = module.makeOptions(false, false);
        Qualifier controllerScope = module.getRootScope();
        // One empty secondary-types list serves both beans, so each is bound only to its own
        // class.
        EmptyList secondaryTypes = EmptyList.INSTANCE;
        KClass controllerType = Reflection.getOrCreateKotlinClass(OverlayController.class);
        Kind single = Kind.Single;
        // Kind.Single: the root scope builds one OverlayController on first request and returns it
        // to every later lookup.
        BeanDefinition controllerBean = new BeanDefinition<>(controllerScope, controllerType, null, controllerDefinition, single,
                secondaryTypes, controllerOptions, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), controllerBean);
        PipOverlayViewDefinition overlayDefinition = PipOverlayViewDefinition.INSTANCE;
        Options overlayOptions = module.makeOptions(false, false);
        Qualifier overlayScope = module.getRootScope();
        KClass overlayType = Reflection.getOrCreateKotlinClass(PipOverlayView.class);
        // Also a single, so the overlay view is created once and the same view is handed to every
        // caller.
        BeanDefinition overlayBean = new BeanDefinition<>(overlayScope, overlayType, null, overlayDefinition, single,
                secondaryTypes, overlayOptions, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), overlayBean);
        return Unit.INSTANCE;
    }

    public ServiceModuleConfig() {
        super(1);
    }
}
