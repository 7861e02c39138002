/*
 * A MediationBase that also keeps the given AdHelper; loading, onAdShown and destroy come from the
 * base unchanged.
 */
package app.mediation.base.admob;

import app.mediation.base.MediationBase;
import app.mediation.base.MediationBaseBuilder;
import app.video.chat.common.ads.AdHelper;

/**
 * An AdMob native ad.
 */
public final class AdmobNativeMediation extends MediationBase {
  public final AdHelper helper;

  public AdmobNativeMediation(MediationBaseBuilder builder, AdHelper helper) {
    super(builder);
    this.helper = helper;
  }
}
