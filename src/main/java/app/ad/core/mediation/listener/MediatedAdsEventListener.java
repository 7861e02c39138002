/*
 * Single-method callback; MediationBase.onAdShown calls firePartnerImpression on the listener its
 * builder holds.
 */
package app.ad.core.mediation.listener;

/**
 * Hears a mediated ad's events.
 */
public interface MediatedAdsEventListener {
  void firePartnerImpression();
}
