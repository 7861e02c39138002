/*
 * A MediationBase that adds nothing: construction, load, onAdShown and destroy all come from the
 * base.
 */
package app.mediation.base.facebook;

import app.mediation.base.MediationBase;
import app.mediation.base.MediationBaseBuilder;

/**
 * An Audience Network native ad.
 */
public final class FacebookNativeMediation extends MediationBase {
  public FacebookNativeMediation(MediationBaseBuilder builder) {
    super(builder);
  }
}
