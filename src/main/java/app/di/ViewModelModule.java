/*
 * Holds the Koin module that ViewModelModuleDefinition fills with the two view model factories.
 */
package app.di;

import org.koin.dsl.ModuleKt;

import org.koin.core.module.Module;

public final class ViewModelModule {
    public static final Module module = ModuleKt.module(false, false, ViewModelModuleDefinition.INSTANCE);
}
