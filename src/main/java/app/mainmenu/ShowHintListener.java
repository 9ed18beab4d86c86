/*
 * Dismisses the tap-target hint when its target is tapped.
 */
package app.mainmenu;

import com.getkeepsafe.taptargetview.TapTargetView;

public final class ShowHintListener extends TapTargetView.Listener {
  @Override
  public void onTargetClick(TapTargetView view) {
    view.dismiss(true);
  }
}
