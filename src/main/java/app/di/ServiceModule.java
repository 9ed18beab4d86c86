/*
 * Koin module holding the overlay definitions from ServiceModuleConfig, eager creation off.
 */
package app.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class ServiceModule {
    public static Module module = ModuleKt.module(false, false, ServiceModuleConfig.INSTANCE);
}
