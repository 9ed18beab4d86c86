/*
 * Koin definition that builds a WatchStatRepository around the WatchStatDao resolved from the
 * scope by type with no qualifier, so the repository and any direct DAO user share the one DAO
 * single.
 */
package app.di;

import app.alerts.data.WatchStatDao;
import app.alerts.data.WatchStatRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class WatchStatRepositoryDefinition extends Lambda implements Function2 {
    public static final WatchStatRepositoryDefinition INSTANCE = new WatchStatRepositoryDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        return new WatchStatRepository((WatchStatDao) scope.get(Reflection.getOrCreateKotlinClass(WatchStatDao.class), null, null));
    }

    public WatchStatRepositoryDefinition() {
        super(2);
    }
}
