/*
 * MediationBase.load calls exactly one of these per listener: processNativeAsset on a valid asset,
 * onError otherwise.
 */
package app.mediation.base.listeners;

import com.greedygame.core.models.NativeMediatedAsset;

/**
 * Hears what a partner's load gave: its native asset, or the error.
 */
public interface MediationListener {
  void processNativeAsset(NativeMediatedAsset nativeMediatedAsset);

  void onError(String error);
}
