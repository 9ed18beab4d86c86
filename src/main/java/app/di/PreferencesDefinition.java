/*
 * Koin definition that opens the app's named SharedPreferences file through the Android context
 * held by the resolving scope.
 */
package app.di;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class PreferencesDefinition extends Lambda implements Function2 {
    public static final PreferencesDefinition INSTANCE = new PreferencesDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        // MODE_PRIVATE limits the file to this app, which alone can read or write it.
        Scope scope = (Scope) o;
        // Every lookup with this name shares one preferences file.
        return ModuleExtKt.androidContext(scope).getSharedPreferences("float_tube_prefs", Context.MODE_PRIVATE);
    }

    public PreferencesDefinition() {
        super(2);
    }
}
