/*
 * Ties each constant to the partner name the bid answer carries; from() resolves a Partner by
 * exact, case-sensitive match on that name.
 */
package app.mediation.base;

import com.greedygame.core.network.model.responses.Partner;

/**
 * The ad partners, with the partner name of the bid answer as value. OTHER is what from() gives
 * for any other name.
 */
public enum PartnerType {
  OTHER("other"),
  S2S("s2s"),
  ADMOB("admob"),
  ADMOB_BANNER("admob_banner"),
  ADMOB_INTERSTITIAL("admob_interstitial"),
  ADMOB_APP_OPEN("admob_app_open"),
  MOPUB("mopub"),
  FACEBOOK("facebook"),
  FACEBOOK_BANNER("facebook_banner"),
  FACEBOOK_INTERSTITIAL("facebook_interstitial"),
  S2S_INTERSTITIAL("s2s_interstitial"),
  S2S_BANNER("s2s_banner");

  public final String value;

  PartnerType(String value) {
    this.value = value;
  }

  public static PartnerType from(Partner partner) {
    for (PartnerType type : values()) {
      // A null partner or an unmatched name, such as admob in capitals, falls through to OTHER, as
      // does the name other itself.
      if (partner != null && type.value.equals(partner.getName())) return type;
    }
    return OTHER;
  }
}
