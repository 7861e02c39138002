/*
 * A MediationBase that also keeps the AdHelper passed in; loading, onAdShown and destroy come from
 * the base unchanged.
 */
package app.mediation.base.admob;

import app.mediation.base.MediationBase;
import app.mediation.base.MediationBaseBuilder;
import app.video.chat.common.ads.AdHelper;

/**
 * An AdMob interstitial.
 */
public final class AdmobInterstitialMediation extends MediationBase {
  public final AdHelper helper;

  public AdmobInterstitialMediation(MediationBaseBuilder builder, AdHelper helper) {
    super(builder);
    this.helper = helper;
  }
}
