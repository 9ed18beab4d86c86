/*
 * Registers MainViewModel and StatsViewModel in a Koin module as factory definitions in the root
 * scope, each with no name qualifier, no secondary types and options from makeOptions(false,
 * false). After each one is added, it is tagged as a view model, which lets Koin's AndroidX view
 * model lookups accept it.
 */
package app.di;

import app.alerts.data.StatsViewModel;
import app.mainmenu.MainViewModel;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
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
import org.koin.androidx.viewmodel.dsl.ModuleExtKt;

public final class ViewModelModuleDefinition extends Lambda<Unit> implements Function1<Module, Unit> {
    public static final ViewModelModuleDefinition INSTANCE = new ViewModelModuleDefinition();

    public ViewModelModuleDefinition() {
        super(1);
    }

    @Override
    public Unit invoke(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        MainViewModelDefinition mainViewModelDefinition = MainViewModelDefinition.INSTANCE;
        Options options = module.makeOptions(false, false);
        Qualifier scopeQualifier = module.getRootScope();
        EmptyList secondaryTypes = EmptyList.INSTANCE;
        KClass<?> mainViewModelClass = Reflection.getOrCreateKotlinClass(MainViewModel.class);
        // Kind.Factory runs the definition lambda on every lookup, so unlike the network singles,
        // each request gets a new view model instance; both beans share this kind.
        Kind kind = Kind.Factory;
        BeanDefinition mainViewModelBean = new BeanDefinition<>(scopeQualifier, mainViewModelClass, null, mainViewModelDefinition, kind, secondaryTypes, options, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), mainViewModelBean);
        // setIsViewModel writes a flag into the bean's Properties. The module's set holds this
        // same object, so tagging it after addDefinition still takes effect.
        ModuleExtKt.setIsViewModel(mainViewModelBean);
        StatsViewModelDefinition statsViewModelDefinition = StatsViewModelDefinition.INSTANCE;
        Options options2 = module.makeOptions(false, false);
        Qualifier scopeQualifier2 = module.getRootScope();
        KClass<?> statsViewModelClass = Reflection.getOrCreateKotlinClass(StatsViewModel.class);
        BeanDefinition statsViewModelBean = new BeanDefinition<>(scopeQualifier2, statsViewModelClass, null, statsViewModelDefinition, kind, secondaryTypes, options2, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), statsViewModelBean);
        ModuleExtKt.setIsViewModel(statsViewModelBean);
        return Unit.INSTANCE;
    }
}
