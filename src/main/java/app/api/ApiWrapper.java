/*
 * Holds one ApiService, checked non-null at construction, in a public final field.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class ApiWrapper {
    public final ApiService api;
    public ApiWrapper(ApiService api) {
        Intrinsics.checkNotNullParameter(api, "api");
        this.api = api;
    }

}
