/*
 * Base for partner mediations: the builder supplies the ad, partner and listeners, and load fans
 * one outcome out to every registered MediationListener. The static instances map links an Ad back
 * to its base through Companion.keyOf, which both onAdShown and destroy use. This class never puts
 * into that map itself.
 */
package app.mediation.base;

import com.greedygame.core.models.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.mediation.base.listeners.MediationListener;
import lib.core.commons.utils.Logger;

/**
 * One partner ad, shared by every processor of the same ad (instances, by keyOf). load() hands
 * the partner's native asset (built from the ad's asset data) to every listener, or the error when
 * the partner gave none; onAdShown(ad) has the ad's base tell the unit's controller that the
 * partner ad was shown; destroy() drops it.
 */
public abstract class MediationBase {
  public static final Map<Integer, MediationBase> instances = new ConcurrentHashMap<>();
  public static final Companion Companion = new Companion();

  /**
   * Copy-on-write, so a listener added or removed while load iterates causes no
   * ConcurrentModificationException; that loop sees the list as it stood.
   */
  public CopyOnWriteArrayList<MediationListener> listeners = new CopyOnWriteArrayList<>();
  protected final MediationBaseBuilder builder;

  protected MediationBase(MediationBaseBuilder builder) {
    this.builder = builder;
    // Added as given, so the builder's mediationListener must be set first.
    listeners.add(builder.mediationListener);
  }

  public void load() {
    NativeMediatedAsset asset = builder.ad.getNativeMediatedAsset();
    // The ad's asset data is copied in before the validity check, so isValid sees it.
    if (asset != null && builder.ad.getAssetData() != null) asset.setAssetData(builder.ad.getAssetData());
    for (MediationListener listener : listeners) {
      if (asset != null && asset.isValid()) {
        listener.processNativeAsset(asset);
      } else {
        listener.onError(builder.partner.getName() + " returned no ad");
      }
    }
  }

  /** Called where a partner ad is shown; an ad without a base (S2S) fires nothing. */
  public static void onAdShown(Ad ad) {
    MediationBase base = instances.get(Companion.keyOf(ad));
    if (base != null) base.builder.mediatedAdsEventListener.firePartnerImpression();
  }

  public void destroy() {
    Logger.log("MedBase", "Destroying " + builder.ad.getSessionId());
    // Removes whatever base sits under this ad's key. Because the listeners are then cleared, a
    // later load notifies nobody.
    instances.remove(Companion.keyOf(builder.ad));
    listeners.clear();
  }

  public static final class Companion {
    /** Bases are keyed by the session id's hashCode, 0 for a null id. */
    public int keyOf(Ad ad) {
      // Distinct ids with equal hashCodes share a key.
      return ad.getSessionId() == null ? 0 : ad.getSessionId().hashCode();
    }
  }
}
