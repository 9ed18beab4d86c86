/*
 * Koin module with the stats definitions from StatsModuleConfig, eager creation off.
 */
package app.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class StatsModule {
    public static final Module module = ModuleKt.module(false, false, StatsModuleConfig.INSTANCE);
}
