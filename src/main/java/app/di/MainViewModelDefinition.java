/*
 * Koin definition lambda that builds a MainViewModel from the FlashPreferences resolved in the
 * calling scope; the definition parameters are checked for null but not otherwise used.
 * ViewModelModuleDefinition registers it as a factory, so each lookup gets a new view model.
 */
package app.di;

import app.ads.FlashPreferences;
import app.mainmenu.MainViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class MainViewModelDefinition extends Lambda<MainViewModel> implements Function2<Scope, DefinitionParameters, MainViewModel> {
    public static final MainViewModelDefinition INSTANCE = new MainViewModelDefinition();

    public MainViewModelDefinition() {
        super(2);
    }

    @Override
    public MainViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new MainViewModel((FlashPreferences) scope.get(Reflection.getOrCreateKotlinClass(FlashPreferences.class), null, null));
    }
}
