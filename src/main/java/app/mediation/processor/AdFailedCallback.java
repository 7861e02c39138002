/*
 * Mutable parameter holder read once by the TemplateManagerBridge constructor. There
 * campaignBasePath becomes basePath and continuer becomes the first waiter. The ad field must be
 * set, because its session id keys the bridge.
 */
package app.mediation.processor;

import android.content.Context;

import com.greedygame.core.models.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;

import lib.core.commons.NativeWrapperContinuer;

/**
 * What a TemplateManagerBridge is built from.
 */
public final class AdFailedCallback {
  public final Context context;
  public AssetManager assetManager;
  public Ad ad;
  public Partner partner;
  public NativeMediatedAsset nativeAsset;
  public NativeWrapperContinuer continuer;
  public String campaignBasePath;

  public AdFailedCallback(Context context) {
    this.context = context;
  }
}
