/*
 * A MediationBase that also keeps the AdHelper it was given; loading and teardown come from the
 * base unchanged.
 */
package app.mediation.base.admob;

import app.mediation.base.MediationBase;
import app.mediation.base.MediationBaseBuilder;
import app.video.chat.common.ads.AdHelper;

/**
 * An AdMob banner.
 */
public final class AdmobBannerMediation extends MediationBase {
  public final AdHelper helper;

  public AdmobBannerMediation(MediationBaseBuilder builder, AdHelper helper) {
    super(builder);
    this.helper = helper;
  }
}
