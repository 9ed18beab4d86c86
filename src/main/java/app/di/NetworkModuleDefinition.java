/*
 * Fills a Koin module with five singleton definitions, for Retrofit, OkHttpClient, ApiService,
 * ApiWrapper and SharedPreferences, each built by its matching definition lambda. Every bean
 * follows one pattern: options from makeOptions(false, false), the root scope qualifier, no name
 * qualifier, no secondary types and an empty Properties, then addDefinition into the module's set.
 * Koin builds a single on its first lookup and returns that instance afterwards, so the order of
 * registration here does not set the order of creation.
 */
package app.di;

import android.content.SharedPreferences;

import app.api.ApiService;
import app.api.ApiWrapper;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import okhttp3.OkHttpClient;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.module.ModuleKt;
import org.koin.core.qualifier.Qualifier;

import retrofit2.Retrofit;

public final class NetworkModuleDefinition extends Lambda<Unit> implements Function1<Module, Unit> {
    public static final NetworkModuleDefinition INSTANCE = new NetworkModuleDefinition();

    public NetworkModuleDefinition() {
        super(1);
    }

    @Override
    public Unit invoke(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        RetrofitDefinition retrofitDefinition = RetrofitDefinition.INSTANCE;
        // With both flags false, the bean is not created when Koin starts, and override is off, so
        // a second definition for the same class and qualifier is rejected rather than replacing
        // the first.
        Options options = module.makeOptions(false, false);
        Qualifier scopeQualifier = module.getRootScope();
        // An empty list of secondary types binds each bean to its own class only, so none of them
        // can be looked up by a supertype or interface.
        EmptyList secondaryTypes = EmptyList.INSTANCE;
        KClass<?> retrofitClass = Reflection.getOrCreateKotlinClass(Retrofit.class);
        // Kind.Single, shared by all five definitions, makes each one a single instance for the
        // whole root scope.
        Kind kind = Kind.Single;
        // The null qualifier means consumers look each bean up by class alone, within the scope
        // qualifier module.getRootScope().
        BeanDefinition retrofitBean = new BeanDefinition<>(scopeQualifier, retrofitClass, null, retrofitDefinition, kind, secondaryTypes, options, new Properties());
        // This only registers the bean; the definition lambda runs when the bean is first
        // requested.
        ModuleKt.addDefinition(module.getDefinitions(), retrofitBean);
        OkHttpDefinition okHttpDefinition = OkHttpDefinition.INSTANCE;
        Options options2 = module.makeOptions(false, false);
        Qualifier scopeQualifier2 = module.getRootScope();
        KClass<?> okHttpClass = Reflection.getOrCreateKotlinClass(OkHttpClient.class);
        BeanDefinition okHttpBean = new BeanDefinition<>(scopeQualifier2, okHttpClass, null, okHttpDefinition, kind, secondaryTypes, options2, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), okHttpBean);
        ApiServiceDefinition apiServiceDefinition = ApiServiceDefinition.INSTANCE;
        Options options3 = module.makeOptions(false, false);
        Qualifier scopeQualifier3 = module.getRootScope();
        KClass<?> apiServiceClass = Reflection.getOrCreateKotlinClass(ApiService.class);
        BeanDefinition apiServiceBean = new BeanDefinition<>(scopeQualifier3, apiServiceClass, null, apiServiceDefinition, kind, secondaryTypes, options3, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), apiServiceBean);
        ApiWrapperDefinition apiWrapperDefinition = ApiWrapperDefinition.INSTANCE;
        Options options4 = module.makeOptions(false, false);
        Qualifier scopeQualifier4 = module.getRootScope();
        KClass<?> apiWrapperClass = Reflection.getOrCreateKotlinClass(ApiWrapper.class);
        BeanDefinition apiWrapperBean = new BeanDefinition<>(scopeQualifier4, apiWrapperClass, null, apiWrapperDefinition, kind, secondaryTypes, options4, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), apiWrapperBean);
        PreferencesDefinition preferencesDefinition = PreferencesDefinition.INSTANCE;
        Options options5 = module.makeOptions(false, false);
        Qualifier scopeQualifier5 = module.getRootScope();
        KClass<?> preferencesClass = Reflection.getOrCreateKotlinClass(SharedPreferences.class);
        // Because it is registered without a name qualifier, this SharedPreferences is found by
        // class alone, so every consumer that asks for one gets this same instance.
        BeanDefinition preferencesBean = new BeanDefinition<>(scopeQualifier5, preferencesClass, null, preferencesDefinition, kind, secondaryTypes, options5, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), preferencesBean);
        return Unit.INSTANCE;
    }
}
