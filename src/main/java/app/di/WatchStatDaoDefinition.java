/*
 * Koin definition that takes the StatsDatabase single from the resolving scope and returns the
 * WatchStatDao it exposes; the first call forces the database to be built.
 */
package app.di;

import com.rensaza.alerts.data.StatsDatabase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class WatchStatDaoDefinition extends Lambda implements Function2 {
    public static final WatchStatDaoDefinition INSTANCE = new WatchStatDaoDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        return ((StatsDatabase) scope.get(Reflection.getOrCreateKotlinClass(StatsDatabase.class), null, null)).getWatchStatDao();
    }

    public WatchStatDaoDefinition() {
        super(2);
    }
}
