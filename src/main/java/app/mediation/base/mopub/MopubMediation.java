/*
 * Adds nothing to MediationBase; all behavior, including load and destroy, is inherited.
 */
package app.mediation.base.mopub;

import app.mediation.base.MediationBase;
import app.mediation.base.MediationBaseBuilder;

/**
 * A MoPub native ad.
 */
public final class MopubMediation extends MediationBase {
  public MopubMediation(MediationBaseBuilder builder) {
    super(builder);
  }
}
