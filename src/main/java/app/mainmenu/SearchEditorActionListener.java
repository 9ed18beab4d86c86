/*
 * Opens a typed address when the keyboard's Go action fires in the custom URL field, and logs a
 * click event if analytics is present.
 */
package app.mainmenu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaza.alerts.ui.main.MainFragment;

import app.ui.binding.CustomUrlBinding;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  public final MainFragment fragment;
  public final CustomUrlBinding binding;

  @Override public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    boolean handled = false;
    // Other actions return false, so the editor's default handling still runs for them.
    if (actionId == EditorInfo.IME_ACTION_GO) {
      fragment.openUrl("https://" + binding.textInputEt.getText());
      FirebaseAnalytics firebaseAnalytics = fragment.analytics;
      if (firebaseAnalytics != null) {
        firebaseAnalytics.logEvent("menu_custom_clicked", null);
      }
      handled = true;
    }
    return handled;
  }

  public SearchEditorActionListener(final MainFragment fragment, final CustomUrlBinding binding) {
    this.fragment = fragment;
    this.binding = binding;
  }
}
