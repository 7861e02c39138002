/*
 * Mutable parameter holder for MediationBase and its subclasses. Only context is fixed at
 * construction; every other field is set directly before the base is built. MediationBase itself
 * reads ad, partner, mediationListener and mediatedAdsEventListener.
 */
package app.mediation.base;

import android.content.Context;

import com.greedygame.core.AppConfig;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;

import app.ad.core.mediation.listener.MediatedAdsEventListener;
import app.mediation.base.listeners.MediationListener;
import app.mediation.processor.AssetManager;

/**
 * What a partner mediation is built from.
 */
public final class MediationBaseBuilder {
  public final Context context;
  public Ad ad;
  public Partner partner;
  public AppConfig appConfig;
  public String mediationBasePath;
  public String basePath;
  public AssetManager assetManager;
  public MediationListener mediationListener;
  public MediatedAdsEventListener mediatedAdsEventListener;
  public UnitConfig unitConfig;

  public MediationBaseBuilder(Context context) {
    this.context = context;
  }
}
