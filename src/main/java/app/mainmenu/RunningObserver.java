/*
 * Re-binds the main menu when the flash service's running flag changes. It pairs the new flag with
 * the premium flag and the interstitial ad state, both read at call time.
 */
package app.mainmenu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.ui.main.MainFragment;
import com.rensaza.alerts.ui.main.MainBindingInitializer;

import app.ads.loader.AdState;
import app.ads.loader.InterstitialController;
import app.ui.binding.CustomUrlBinding;

public final class RunningObserver implements Observer {
  public final CustomUrlBinding binding;
  public final MainFragment fragment;

  @Override public final void onChanged(final Object obj) {
    // The value must be a non-null Boolean, or unboxing fails.
    boolean isRunning = (Boolean) obj;
    // A premium value that is null or false counts as not premium.
    boolean isPremium = Boolean.TRUE.equals(MainApplication.getInstance().premiumState.getValue());
    AdState interstitialState = null;
    InterstitialController interstitial = MainApplication.getInstance().adManager;
    // With no LiveData from the controller, the ad state passed on stays null.
    LiveData interstitialLiveData = interstitial.liveDataFor(true);
    if(interstitialLiveData != null) {
      interstitialState = (AdState)interstitialLiveData.getValue();
    }
    MainBindingInitializer.bindState(binding, fragment, isRunning, isPremium, interstitialState);
  }

  public RunningObserver(final CustomUrlBinding binding, final MainFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }
}
