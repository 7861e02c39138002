/*
 * When the RefreshTimer countdown reaches onFinish, asks the controller to refresh. The interval
 * and tick go to the superclass unchanged.
 */
package app.ad.init;

import kit.ui.core.RefreshTimer;

/**
 * Refreshes the controller's ad at the end of each interval.
 */
public final class AdRefreshTimer extends RefreshTimer {
  private final AdUnitController controller;

  public AdRefreshTimer(AdUnitController controller, long interval, long tick) {
    super(interval, tick);
    this.controller = controller;
  }

  @Override
  protected void onFinish() {
    controller.refreshAd();
  }
}
