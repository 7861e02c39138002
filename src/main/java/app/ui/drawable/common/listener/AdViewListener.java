/*
 * Callbacks a banner view raises; only a load failure carries a reason.
 */
package app.ui.drawable.common.listener;

import app.ui.drawable.common.model.AdError;

/**
 * Hears a banner.
 */
public interface AdViewListener {
  void onAdLoaded();

  void onAdLoadFailed(AdError adError);

  void onAdOpened();

  void onAdClosed();

  void onAdRefreshed();
}
