/*
 * A MediationBase that adds nothing: construction, load, onAdShown and destroy all come from the
 * base.
 */
package app.mediation.base.facebook;

import app.mediation.base.MediationBase;
import app.mediation.base.MediationBaseBuilder;

/**
 * An Audience Network banner.
 */
public final class FacebookBannerMediation extends MediationBase {
  public FacebookBannerMediation(MediationBaseBuilder builder) {
    super(builder);
  }
}
