/*
 * Puts the YouTube activity into picture-in-picture mode when the bound view is clicked.
 */
package app.mainmenu;

import android.view.View;

import com.rensaza.alerts.ui.main.YoutubeActivity;

public final class YoutubeActivityClickListener implements View.OnClickListener {
  public final YoutubeActivity activity;

  @Override
  public final void onClick(View v) {
    // The activity decides how picture-in-picture starts.
    activity.startPip();
  }

  public YoutubeActivityClickListener(final YoutubeActivity activity) {
    this.activity = activity;
  }
}
