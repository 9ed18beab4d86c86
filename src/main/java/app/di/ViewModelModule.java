package app.di;

import app.rating.CoroutinesKt;

import org.koin.core.module.Module;

public final class ViewModelModule {
    /**
     * Koin module holding the view model factories from ViewModelModuleDefinition.
     */
    public static final Module module = CoroutinesKt.module(false, false, ViewModelModuleDefinition.INSTANCE, 3);
}
