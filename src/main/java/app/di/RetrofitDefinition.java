/*
 * Koin definition that builds a Retrofit client on the OkHttpClient taken from the scope, with a
 * fixed base address and Gson for converting bodies.
 */
package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class RetrofitDefinition extends Lambda implements Function2 {
    public static final RetrofitDefinition INSTANCE = new RetrofitDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // Relative paths declared in ApiService resolve against this base, which ends in a slash
        // as Retrofit requires.
        return new Retrofit.Builder().client((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null))
                .baseUrl("https://www.youtube.com/").addConverterFactory(GsonConverterFactory.create()).build();
    }

    public RetrofitDefinition() {
        super(2);
    }
}
