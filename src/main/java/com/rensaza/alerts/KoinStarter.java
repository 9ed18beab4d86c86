/*
 * Configures the Koin application when dependency injection starts. It is passed to startKoin as a
 * one-argument function. It binds the held application as the Android context, registers five
 * modules in a fixed order, and returns Unit.
 */
package com.rensaza.alerts;

import app.di.AppContextModule;
import app.di.NetworkModule;
import app.di.ServiceModule;
import app.di.StatsModule;
import app.di.ViewModelModule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;

public final class KoinStarter extends Lambda<Unit> implements Function1<KoinApplication, Unit> {
    public final MainApplication app;

    public KoinStarter(MainApplication mainApplication) {
        // The arity 1 passed to Lambda matches the single KoinApplication parameter of invoke.
        super(1);
        this.app = mainApplication;
    }

    @Override
    public Unit invoke(KoinApplication koinApplication) {
        KoinExtKt.androidContext(koinApplication, this.app);
        koinApplication.modules(ViewModelModule.module);
        koinApplication.modules(AppContextModule.module);
        koinApplication.modules(NetworkModule.networkModule);
        koinApplication.modules(StatsModule.module);
        koinApplication.modules(ServiceModule.module);
        return Unit.INSTANCE;
    }
}
