/*
 * Holds the Koin module that NetworkModuleDefinition fills, built with both boolean options false.
 */
package app.di;

import org.koin.dsl.ModuleKt;

import org.koin.core.module.Module;

public final class NetworkModule {
    public static final Module networkModule = ModuleKt.module(false, false, NetworkModuleDefinition.INSTANCE);
}
