/*
 * Collapses PartnerType's variants into four renderer families: every S2S, ADMOB and FACEBOOK
 * variant maps to its base type, and MOPUB maps to MOPUB.
 */
package app.mediation.base;

import com.greedygame.core.network.model.responses.Partner;
import com.greedygame.mystique2.models.MediationType;

/**
 * The template renderer's mediation type of a partner; null for a partner it doesn't know.
 */
public final class MediationTypeMapper {
  public static MediationType map(Partner partner) {
    switch (PartnerType.from(partner)) {
      case S2S:
      case S2S_BANNER:
      case S2S_INTERSTITIAL:
        return MediationType.S2S;
      case ADMOB:
      case ADMOB_BANNER:
      case ADMOB_INTERSTITIAL:
      case ADMOB_APP_OPEN:
        return MediationType.ADMOB;
      case FACEBOOK:
      case FACEBOOK_BANNER:
      case FACEBOOK_INTERSTITIAL:
        return MediationType.FACEBOOK;
      case MOPUB:
        return MediationType.MOPUB;
      // OTHER gives null, so callers must check. from() also returns OTHER for a null partner or
      // an unknown name.
      default:
        return null;
    }
  }
}
