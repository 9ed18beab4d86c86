package app.di;

import org.koin.core.module.Module;

public final class ServiceModule {
    /**
     * Built from ServiceModuleConfig: the OverlayController and PipOverlayView singles.
     */
    public static Module module = d.j.a.b_2.a0(false, false, ServiceModuleConfig.INSTANCE, 3);
}
