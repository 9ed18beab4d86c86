/*
 * Koin definition that fetches the Retrofit instance from the resolving scope and returns the
 * ApiService implementation Retrofit generates; it reads only its first argument, the Scope.
 */
package app.di;

import retrofit2.Retrofit;

import app.api.ApiService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class ApiServiceDefinition extends Lambda implements Function2 {
    public static final ApiServiceDefinition INSTANCE = new ApiServiceDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        return ((Retrofit) scope.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(ApiService.class);
    }

    public ApiServiceDefinition() {
        // Arity 2 matches Function2: scope and definition parameters.
        super(2);
    }
}
