/*
 * A MediationBase that adds nothing: construction, load, onAdShown and destroy all come from the
 * base.
 */
package app.mediation.base.facebook;

import app.mediation.base.MediationBase;
import app.mediation.base.MediationBaseBuilder;

/**
 * An Audience Network interstitial.
 */
public final class FacebookInterstitialMediation extends MediationBase {
  public FacebookInterstitialMediation(MediationBaseBuilder builder) {
    super(builder);
  }
}
