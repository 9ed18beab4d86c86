/*
 * Koin module body that registers three root-scope singles forming a chain: StatsDatabase from
 * StatsDatabaseDefinition, WatchStatDao from WatchStatDaoDefinition and WatchStatRepository from
 * WatchStatRepositoryDefinition. Each later definition resolves the earlier type by class when it
 * is built, so asking for the repository first builds the DAO, which in turn opens the database.
 * All three share one empty secondary-types list and get unqualified, non-eager, non-overriding
 * options.
 */
package app.di;

import com.rensaza.alerts.data.StatsDatabase;

import app.alerts.data.WatchStatDao;
import app.alerts.data.WatchStatRepository;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.module.ModuleKt;
import org.koin.core.qualifier.Qualifier;

public final class StatsModuleConfig extends Lambda implements Function1 {
    public static final StatsModuleConfig INSTANCE = new StatsModuleConfig();

    @Override
    public Object invoke(Object o) {
        Module module = (Module) o;
        StatsDatabaseDefinition databaseDefinition = StatsDatabaseDefinition.INSTANCE;
        Options databaseOptions = module.makeOptions(false, false);
        Qualifier databaseScope = module.getRootScope();
        EmptyList secondaryTypes = EmptyList.INSTANCE;
        KClass databaseType = Reflection.getOrCreateKotlinClass(StatsDatabase.class);
        Kind single = Kind.Single;
        // Single kind keeps one database instance for the container, so repeated lookups do not
        // reopen it.
        BeanDefinition databaseBean = new BeanDefinition<>(databaseScope, databaseType, null, databaseDefinition, single,
                secondaryTypes, databaseOptions, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), databaseBean);
        WatchStatDaoDefinition daoDefinition = WatchStatDaoDefinition.INSTANCE;
        Options daoOptions = module.makeOptions(false, false);
        Qualifier daoScope = module.getRootScope();
        KClass daoType = Reflection.getOrCreateKotlinClass(WatchStatDao.class);
        // The DAO is a single too, so WatchStatDaoDefinition asks the database for a DAO only
        // once.
        BeanDefinition daoBean = new BeanDefinition<>(daoScope, daoType, null, daoDefinition, single,
                secondaryTypes, daoOptions, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), daoBean);
        WatchStatRepositoryDefinition repositoryDefinition = WatchStatRepositoryDefinition.INSTANCE;
        Options repositoryOptions = module.makeOptions(false, false);
        Qualifier repositoryScope = module.getRootScope();
        KClass repositoryType = Reflection.getOrCreateKotlinClass(WatchStatRepository.class);
        // Registration order does not set creation order; each bean is built on its first lookup,
        // resolving its dependency at that moment.
        BeanDefinition repositoryBean = new BeanDefinition<>(repositoryScope, repositoryType, null, repositoryDefinition, single,
                secondaryTypes, repositoryOptions, new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), repositoryBean);
        return Unit.INSTANCE;
    }

    public StatsModuleConfig() {
        super(1);
    }
}
