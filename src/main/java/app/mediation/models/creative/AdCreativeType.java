/*
 * Maps a Partner to the creative it yields, going through PartnerType.from. The plain ADMOB,
 * FACEBOOK and MOPUB partners give the NATIVE creatives; each other named partner gives its
 * same-named constant.
 */
package app.mediation.models.creative;

import com.greedygame.core.network.model.responses.Partner;

import app.mediation.base.PartnerType;

/**
 * The creative an ad's partner gives. The native ones need their images downloaded.
 */
public enum AdCreativeType {
  OTHER,
  ADMOB_NATIVE,
  FACEBOOK_NATIVE,
  ADMOB_BANNER,
  ADMOB_INTERSTITIAL,
  ADMOB_APP_OPEN,
  FACEBOOK_BANNER,
  MOPUB_NATIVE,
  FACEBOOK_INTERSTITIAL;

  public static final Companion Companion = new Companion();

  public static final class Companion {
    public AdCreativeType fromPartner(Partner partner) {
      switch (PartnerType.from(partner)) {
        case ADMOB:
          return ADMOB_NATIVE;
        case FACEBOOK:
          return FACEBOOK_NATIVE;
        case ADMOB_BANNER:
          return ADMOB_BANNER;
        case ADMOB_INTERSTITIAL:
          return ADMOB_INTERSTITIAL;
        case ADMOB_APP_OPEN:
          return ADMOB_APP_OPEN;
        case FACEBOOK_BANNER:
          return FACEBOOK_BANNER;
        case MOPUB:
          return MOPUB_NATIVE;
        case FACEBOOK_INTERSTITIAL:
          return FACEBOOK_INTERSTITIAL;
        // Every S2S variant, an unknown name and a null partner all reach here; for example,
        // s2s_banner gives OTHER.
        default:
          return OTHER;
      }
    }
  }
}
