/*
 * Closes the full-screen player when the flash overlay reports closing. It hides the service's
 * custom view if there is a service, unregisters the overlay receiver, then finishes the player.
 */
package app.mainmenu;

import app.alerts.overlay.FlashCallbacks;

import com.rensaza.alerts.components.FlashService;
import com.rensaza.alerts.ui.main.FullScreenPlayer;

public final class FullScreenPlayerCallback implements FlashCallbacks.FlashListener {
  public final FullScreenPlayer player;

  /**
   * Nothing to do when recent apps open.
   */
  @Override public void onOpen() {
  }

  @Override public void onClose() {
    FlashService service = player.service;

    if(service != null) {
      service.hideCustomView();
    }

    FlashCallbacks registrar = player.callbacks;
    // Skipped when no receiver is held, since there is nothing to unregister.
    if(registrar.receiver != null) {
      registrar.context.unregisterReceiver(registrar.receiver);
    }

    player.finish();
  }

  public FullScreenPlayerCallback(FullScreenPlayer player) {
    this.player = player;
  }
}
