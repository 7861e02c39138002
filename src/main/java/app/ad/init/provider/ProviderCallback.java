/*
 * Two outcomes without an ad: no fill, carrying the unit config, or an error message.
 */
package app.ad.init.provider;

import com.greedygame.core.adview.modals.UnitConfig;

/**
 * Hears how a unit's bid ended when no ad came of it.
 */
public interface ProviderCallback {
  void onNoFill(UnitConfig unitConfig);

  void onError(String error);
}
