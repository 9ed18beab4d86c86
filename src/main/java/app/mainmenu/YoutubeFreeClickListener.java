/*
 * Opens mobile YouTube in ad-free mode. It navigates, hides the menu panel, stores ad_free as true
 * in the fragment's preferences and logs the click.
 */
package app.mainmenu;

import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaza.alerts.ui.main.MainFragment;
import com.rensaza.alerts.ui.main.MainBindingInitializer;

import app.ui.binding.CustomUrlBinding;

public final class YoutubeFreeClickListener implements View.OnClickListener {
  public final MainFragment fragment;
  public final CustomUrlBinding binding;

  @Override public final void onClick(final View v) {
    fragment.openUrl("https://m.youtube.com/");
    MainBindingInitializer.setPanelVisible(binding, false);

    SharedPreferences prefs = fragment.prefs;
    // Any null along prefs, editor or the put result skips the write; navigation and logging still
    // happen.
    if(prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if(editor != null) {
        // The normal YouTube entry writes false here, so the last entry chosen sets the stored
        // mode.
        SharedPreferences.Editor updated = editor.putBoolean("ad_free", true);
        if(updated != null) {
          // Stored in the background with apply(), without blocking the click.
          updated.apply();
        }
      }
    }

    FirebaseAnalytics firebaseAnalytics = fragment.analytics;
    if (firebaseAnalytics != null) {
      firebaseAnalytics.logEvent("menu_youtube_free_clicked", null);
    }
  }

  public YoutubeFreeClickListener(final MainFragment fragment, final CustomUrlBinding binding) {
    this.fragment = fragment;
    this.binding = binding;
  }
}
