/*
 * Stand-in for the ad SDK's interstitial (the real SDK can't be had here): loads through the unit's
 * AdUnitController, is ready while the loaded ad is valid, shows it on the ad screen and relays
 * the controller's holders to the screen's listener.
 */
package com.greedygame.core.interstitial.general;

import android.content.Context;

import app.ad.core.init.event.UiiEvent;
import app.ad.core.launch.LaunchMode;
import app.ad.init.AdUnitController;
import app.ui.drawable.common.model.AdError;
import app.ui.drawable.interstitial.listener.InterstitialListener;
import com.greedygame.core.GreedyGameAds;

public class GGInterstitialAd {
  private final String unitId;
  private AdUnitController controller;
  private InterstitialListener listener;

  public GGInterstitialAd(Context context, String unitId) {
    this.unitId = unitId;
  }

  public AdUnitController getController() {
    return controller;
  }

  public void setListener(InterstitialListener listener) {
    this.listener = listener;
    controller = GreedyGameAds.controllerFor(unitId);
    controller.getCurrentAdHolder().addObserver(session -> {
      if (session != null && controller.isAdLoaded()) this.listener.onAdLoaded();
    });
    controller.getLoadErrorHolder().addObserver(error -> this.listener.onAdLoadFailed(AdError.valueOf(error.name())));
    controller.getUiiEventHolder().addObserver(event -> {
      if (event == UiiEvent.OPEN) this.listener.onAdOpened();
      else this.listener.onAdClosed();
    });
  }

  public void loadAd() {
    if (controller == null) controller = GreedyGameAds.controllerFor(unitId);
    controller.loadAd();
  }

  /** Whether an ad is ready to show. */
  public boolean isAdLoaded() {
    return controller != null && controller.isAdLoaded() && controller.isCurrentAdValid();
  }

  /** Shows the ad on the ad screen. */
  public void show() {
    if (!isAdLoaded()) {
      if (listener != null) listener.onAdShowFailed();
      return;
    }
    controller.fireImpression(false);
    controller.showUii(LaunchMode.INTERSTITIAL);
  }
}
