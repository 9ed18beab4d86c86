/*
 * A Koin definition lambda that builds an ApiWrapper from the ApiService in the scope it is
 * invoked with. The definition parameters are ignored.
 */
package app.di;

import app.api.ApiService;
import app.api.ApiWrapper;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class ApiWrapperDefinition extends Lambda implements Function2 {
    public static final ApiWrapperDefinition INSTANCE = new ApiWrapperDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // Depends on ApiService, which ApiServiceDefinition creates from the Retrofit instance.
        return new ApiWrapper((ApiService) scope.get(Reflection.getOrCreateKotlinClass(ApiService.class), null, null));
    }

    public ApiWrapperDefinition() {
        // Arity 2, matching Function2's scope and parameters arguments.
        super(2);
    }
}
