/*
 * Kotlin function that wraps each prepared Ad in a new AdSession and delivers it under the
 * handler's unit id. The cast needs the handler's providerCallback to be a ProcessorRegistry; any
 * other ProviderCallback throws ClassCastException.
 */
package app.ad.init;

import com.greedygame.core.network.model.responses.Ad;

import app.mediation.processor.ProcessorRegistry;
import base.ad.core.model.session.AdSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands a prepared ad, as a new session, to the registry for the handler's unit.
 */
public final class AdReadyCallback implements Function1<Ad, Unit> {
  private final AdInitHandler handler;

  public AdReadyCallback(AdInitHandler handler) {
    this.handler = handler;
  }

  @Override
  public Unit invoke(Ad ad) {
    ((ProcessorRegistry) handler.providerCallback).deliverAd(new AdSession(ad), handler.unitConfig.getUnitId());
    return Unit.INSTANCE;
  }
}
