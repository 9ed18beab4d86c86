package app.mainmenu;

import android.graphics.Color;

import com.rensaza.alerts.ui.main.YoutubeActivity;
import com.video.mini.tube.release.R;

/**
 * Shows a hint on the PiP button. Any exception while building or showing it is swallowed, so a
 * failed hint never crashes the activity.
 */
public final class ShowHintRunnable implements Runnable {
  public final YoutubeActivity activity;

  @Override
  public final void run() {
    YoutubeActivity this_ = activity;
    try {
      d.d.a.c_2 build = new d.d.a.f_2(this_.getPipBtn(), "Click here when video is playing to go into Floating mode!", null);
      build.h = Color.parseColor("#f58989");
      build.g = R.color.black;
      build.f = R.color.black;
      build.i = true;
      build.c = 0.94f;
      d.d.a.d_2.g(this_, build, new ShowHintListener());
    } catch(Exception e) {
    }
  }

  public ShowHintRunnable(final YoutubeActivity activity) {
    this.activity = activity;
  }
}
