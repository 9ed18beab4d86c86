package app.di;

import app.rating.CoroutinesKt;

import org.koin.core.module.Module;

public final class NetworkModule {
    /**
     * Koin module holding the shared network singletons defined in NetworkModuleDefinition.
     */
    public static final Module networkModule = CoroutinesKt.module(false, false, NetworkModuleDefinition.INSTANCE, 3);
}
