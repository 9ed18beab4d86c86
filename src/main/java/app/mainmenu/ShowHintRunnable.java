/*
 * Highlights the activity's picture-in-picture button with a tap-target hint about floating mode.
 * Tapping the target dismisses the hint through ShowHintListener.
 */
package app.mainmenu;

import android.graphics.Color;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import com.rensaza.alerts.ui.main.YoutubeActivity;
import com.video.mini.tube.release.R;

public final class ShowHintRunnable implements Runnable {
  public final YoutubeActivity activity;

  @Override
  public final void run() {
    // Any exception while building or showing the hint is swallowed, so the hint is skipped and
    // the caller keeps running.
    try {
      TapTarget build = TapTarget.forView(activity.getPipBtn(), "Click here when video is playing to go into Floating mode!", null);
      build.outerCircleColorInt(Color.parseColor("#f58989"));
      build.titleTextColor(R.color.black);
      build.descriptionTextColor(R.color.black);
      build.transparentTarget(true);
      build.outerCircleAlpha(0.94f);
      TapTargetView.showFor(activity, build, new ShowHintListener());
    } catch(Exception e) {
    }
  }

  public ShowHintRunnable(final YoutubeActivity activity) {
    this.activity = activity;
  }
}
