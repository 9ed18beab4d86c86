package app.di;

import org.koin.core.module.Module;

public final class StatsModule {
    /**
     * Holds the StatsDatabase, WatchStatDao and WatchStatRepository singles.
     */
    public static final Module module = d.j.a.b_2.a0(false, false, StatsModuleConfig.INSTANCE, 3);
}
