/*
 * A MediationBase with nothing added; loading, onAdShown and destroy all come from the base.
 */
package app.mediation.base.admob;

import app.mediation.base.MediationBase;
import app.mediation.base.MediationBaseBuilder;

/**
 * An AdMob app-open ad.
 */
public final class AdmobAppOpenMediation extends MediationBase {
  public AdmobAppOpenMediation(MediationBaseBuilder builder) {
    super(builder);
  }
}
