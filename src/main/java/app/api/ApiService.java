package app.api;

/**
 * The Retrofit interface that ApiServiceDefinition creates; it declares no endpoints yet.
 */
public interface ApiService {
}
