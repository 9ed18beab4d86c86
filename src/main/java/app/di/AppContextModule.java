/*
 * Koin module filled by AppContextModuleConfig, with eager creation and overriding turned off.
 */
package app.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class AppContextModule {
    public static final Module module = ModuleKt.module(false, false, AppContextModuleConfig.INSTANCE);
}
