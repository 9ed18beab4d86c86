package app.mainmenu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaza.alerts.ui.main.MainFragment;

import app.ui.binding.CustomUrlBinding;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  public final MainFragment fragment;
  public final CustomUrlBinding binding;

  @Override public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    MainFragment this_ = fragment;
    CustomUrlBinding $this$doBinding = binding;
    Toast toast = Toast.makeText(this_.requireContext(), "CLICKED", 0);
    boolean handled = false;
    if (actionId == EditorInfo.IME_ACTION_GO) {
      this_.openUrl("https://" + $this$doBinding.textInputEt.getText());
      FirebaseAnalytics firebaseAnalytics = this_.analytics;
      // Analytics is optional; the event is skipped when it is null.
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
