/*
 * Zero-argument Kotlin function object that, when invoked, fetches an ApiWrapper through the Koin
 * container of the component it was built with; FlashService uses it to back its koinLazy
 * property.
 */
package com.rensaza.alerts.components;

import android.content.ComponentCallbacks;

import app.api.ApiWrapper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ComponentLazy extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    public ComponentLazy(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches Function0.
        super(0);
        this.callbacks = callbacks;
    }

    // Resolves the instance from the root scope of the component's Koin
    @Override
    public final Object invoke() {
        return ComponentCallbackExtKt.getKoin(callbacks).get(Reflection.getOrCreateKotlinClass(ApiWrapper.class), null, null);
    }
}
