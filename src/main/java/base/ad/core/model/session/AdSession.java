/*
 * A mutable record with public fields: the constructor copies clickability and ttl from the Ad and
 * starts cachedAd as that same Ad. locked is atomic so one caller can claim it with
 * compare-and-set, and createdAt is fixed when the session is built.
 */
package base.ad.core.model.session;

import com.greedygame.core.network.model.responses.Ad;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One prepared ad of a unit and what has happened to it: impressions, validity, the lock that
 * holds off a refresh, and its time to live from when it was prepared.
 */
public final class AdSession {
  public Ad ad;
  public Object cachedAd;
  public boolean valid = true;
  public boolean clickable;
  public boolean impressionFired;
  public boolean partnerImpressionFired;
  public AtomicBoolean locked = new AtomicBoolean(false);
  public final long createdAt = System.currentTimeMillis();
  public long ttl;

  public AdSession(Ad ad) {
    this.ad = ad;
    this.cachedAd = ad;
    this.clickable = ad.isClickable();
    this.ttl = ad.getTtl();
  }
}
