/*
 * Koin definition that builds a FlashPreferences from the Android context held by the resolving
 * scope; AppContextModuleConfig registers it as a single.
 */
package app.di;

import app.ads.FlashPreferences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class AppContextDefinition extends Lambda implements Function2 {
    public static final AppContextDefinition INSTANCE = new AppContextDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        return new FlashPreferences(ModuleExtKt.androidContext(scope));
    }

    public AppContextDefinition() {
        super(2);
    }
}
