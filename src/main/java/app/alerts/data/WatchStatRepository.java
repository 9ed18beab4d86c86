/*
 * Holds the WatchStatDao given at construction in a final field.
 */
package app.alerts.data;

public final class WatchStatRepository {
    public final WatchStatDao dao;

    public WatchStatRepository(WatchStatDao dao) {
        this.dao = dao;
    }
}
