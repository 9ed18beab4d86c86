/*
 * Zero-argument Kotlin function that, on each invoke, asks the Koin container reached through the
 * stored ComponentCallbacks for a WatchStatDao by type, with no qualifier and no parameters.
 */
package app.alerts.insert;

import android.content.ComponentCallbacks;

import app.alerts.data.WatchStatDao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

/**
 * Lazily resolves the {@link WatchStatDao} from the root scope.
 */
public final class KoinLazyProvider extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    @Override
    public final Object invoke() {
        return ComponentCallbackExtKt.getKoin(callbacks).get(Reflection.getOrCreateKotlinClass(WatchStatDao.class), null, null);
    }

    public KoinLazyProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.callbacks = callbacks;
    }
}
