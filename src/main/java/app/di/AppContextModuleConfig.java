/*
 * Koin module body that registers one definition: FlashPreferences, built by AppContextDefinition,
 * as a single in the root scope with no secondary types.
 */
package app.di;

import app.ads.FlashPreferences;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.module.ModuleKt;
import org.koin.core.qualifier.Qualifier;

public final class AppContextModuleConfig extends Lambda implements Function1 {
    public static final AppContextModuleConfig INSTANCE = new AppContextModuleConfig();

    @Override
    public Object invoke(Object o) {
        Module module = (Module) o;
        AppContextDefinition definition = AppContextDefinition.INSTANCE;
        // Both flags are off, so the bean is built on first request rather than at start, and is
        // not marked to override another definition.
        Options options = module.makeOptions(false, false);
        Qualifier scope = module.getRootScope();
        EmptyList secondaryTypes = EmptyList.INSTANCE;
        // Kind.Single keeps and reuses the first FlashPreferences built; the null is the
        // qualifier, so lookups match by type alone.
        BeanDefinition bean = new BeanDefinition<>(scope, Reflection.getOrCreateKotlinClass(FlashPreferences.class), null, definition,
                Kind.Single, secondaryTypes, options, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), bean);
        return Unit.INSTANCE;
    }

    public AppContextModuleConfig() {
        super(1);
    }
}
