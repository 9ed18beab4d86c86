/*
 * Re-binds the main menu when the observed ad state changes. It pairs that state with the current
 * running and premium flags.
 */
package app.mainmenu;

import androidx.lifecycle.Observer;

import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.components.FlashService;
import com.rensaza.alerts.ui.main.MainFragment;
import com.rensaza.alerts.ui.main.MainBindingInitializer;

import app.ads.loader.AdState;
import app.ui.binding.CustomUrlBinding;

public final class StateObserver implements Observer {
  public final CustomUrlBinding binding;
  public final MainFragment fragment;

  @Override public final void onChanged(final Object obj) {
    // The cast accepts null, and a null state is passed to bindState unchanged.
    AdState adState = (AdState) obj;
    boolean isRunning = Boolean.TRUE.equals(FlashService.runningState.getValue());
    boolean isPremium = Boolean.TRUE.equals(
        MainApplication.getInstance().premiumState.getValue());
    MainBindingInitializer.bindState(binding, fragment, isRunning, isPremium, adState);
  }

  public StateObserver(final CustomUrlBinding binding, final MainFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }
}
