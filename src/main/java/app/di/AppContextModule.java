package app.di;

import org.koin.core.module.Module;

public final class AppContextModule {
    /**
     * Its only bean is the FlashPreferences single from AppContextModuleConfig.
     */
    public static final Module module = d.j.a.b_2.a0(false, false, AppContextModuleConfig.INSTANCE, 3);
}
