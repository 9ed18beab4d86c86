/*
 * Opens Vimeo from the main menu. It loads the site in the fragment, hides the menu panel, and
 * logs a click event when analytics exists.
 */
package app.mainmenu;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaza.alerts.ui.main.MainFragment;
import com.rensaza.alerts.ui.main.MainBindingInitializer;

import app.ui.binding.CustomUrlBinding;

public final class VimeoClickListener implements View.OnClickListener {
  public final MainFragment fragment;
  public final CustomUrlBinding binding;

  @Override public final void onClick(final View v) {
    fragment.openUrl("https://www.vimeo.com/");
    MainBindingInitializer.setPanelVisible(binding, false);
    // If analytics is null the event is dropped, but the page still opens and the panel is still
    // hidden.
    FirebaseAnalytics firebaseAnalytics = fragment.analytics;
    if (firebaseAnalytics != null) {
      firebaseAnalytics.logEvent("menu_vimeo_clicked", null);
    }
  }

  public VimeoClickListener(final MainFragment fragment, final CustomUrlBinding binding) {
    this.fragment = fragment;
    this.binding = binding;
  }
}
