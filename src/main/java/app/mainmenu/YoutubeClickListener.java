/*
 * Opens mobile YouTube in normal mode. It navigates, hides the menu panel, stores ad_free as false
 * in the fragment's preferences and logs the click.
 */
package app.mainmenu;

import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaza.alerts.ui.main.MainFragment;
import com.rensaza.alerts.ui.main.MainBindingInitializer;

import app.ui.binding.CustomUrlBinding;

public final class YoutubeClickListener implements View.OnClickListener {
  public final MainFragment fragment;
  public final CustomUrlBinding binding;

  @Override public final void onClick(final View v) {
    fragment.openUrl("https://m.youtube.com/");
    MainBindingInitializer.setPanelVisible(binding, false);

    SharedPreferences prefs = fragment.prefs;
    // Each step of the preference write is null-checked, so a missing prefs or editor skips only
    // the write.
    if(prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if(editor != null) {
        // The free variant writes true for the same URL. Apart from the event name, this value is
        // what separates the two menu entries.
        SharedPreferences.Editor updated = editor.putBoolean("ad_free", false);
        if(updated != null) {
          // apply() saves in the background, so the click handler does not wait for disk.
          updated.apply();
        }
      }
    }

    FirebaseAnalytics firebaseAnalytics = fragment.analytics;
    if (firebaseAnalytics != null) {
      firebaseAnalytics.logEvent("menu_youtube_clicked", null);
    }
  }

  public YoutubeClickListener(final MainFragment fragment, final CustomUrlBinding binding) {
    this.fragment = fragment;
    this.binding = binding;
  }
}
