/*
 * Koin definition that builds an OkHttpClient, leaving every setting except its timeouts at
 * OkHttp's defaults.
 */
package app.di;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OkHttpDefinition extends Lambda implements Function2 {
    public static final OkHttpDefinition INSTANCE = new OkHttpDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Connecting takes at most 30 seconds, and a read fails once it waits longer than 30
        // seconds.
        return builder.connectTimeout(30L, unit).readTimeout(30L, unit).build();
    }

    public OkHttpDefinition() {
        super(2);
    }
}
