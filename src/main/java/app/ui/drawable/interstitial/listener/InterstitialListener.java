/*
 * Matches AdViewListener except that onAdShowFailed takes the place of onAdRefreshed.
 */
package app.ui.drawable.interstitial.listener;

import app.ui.drawable.common.model.AdError;

/**
 * Hears an interstitial.
 */
public interface InterstitialListener {
  void onAdLoaded();

  void onAdLoadFailed(AdError adError);

  void onAdOpened();

  void onAdClosed();

  void onAdShowFailed();
}
