/*
 * A Koin viewModel factory. It resolves WatchStatRepository from the scope and hands it to the
 * StatsViewModel constructor.
 */
package app.di;

import app.alerts.data.StatsViewModel;
import app.alerts.data.WatchStatRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds a StatsViewModel each time it is requested.
 */
public final class StatsViewModelDefinition extends Lambda<StatsViewModel> implements Function2<Scope, DefinitionParameters, StatsViewModel> {
    /**
     * Stateless, so one shared instance can serve every lookup.
     */
    public static final StatsViewModelDefinition INSTANCE = new StatsViewModelDefinition();

    public StatsViewModelDefinition() {
        // Arity 2, for invoke's scope and parameters.
        super(2);
    }

    @Override
    public StatsViewModel invoke(Scope scope, DefinitionParameters parameters) {
        // Each check throws a NullPointerException naming the parameter if its argument is null,
        // before any lookup happens.
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // WatchStatRepository is resolved from the calling scope by class only; the definition
        // parameters are ignored.
        return new StatsViewModel((WatchStatRepository) scope.get(Reflection.getOrCreateKotlinClass(WatchStatRepository.class), null, null));
    }
}
