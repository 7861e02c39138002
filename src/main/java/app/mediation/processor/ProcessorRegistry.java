/*
 * Holds every unit's ad state in concurrent maps keyed by unit id and acts as the units'
 * ProviderCallback. loadAd keeps one AdInitHandler per unit and sends a bid to the server's /bid
 * with that handler as the receiver. Prepared ads come back through deliverAd, which hands each
 * one to the unit's live controller or queues it. No fill goes to the controller, and errors are
 * only recorded.
 */
package app.mediation.processor;

import com.greedygame.core.AppConfig;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.models.BidModel;
import com.greedygame.core.network.model.responses.BidResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ad.core.mediation.listener.MediatedAdsEventListener;
import app.ad.init.AdInitHandler;
import app.ad.init.AdUnitController;
import app.ad.init.provider.ProviderCallback;
import app.mediation.base.MediationBase;
import app.ui.drawable.network.api.request.BidRequest;
import base.ad.core.model.session.AdSession;
import kit.ui.drawable.models.ads.LoadError;
import lib.core.commons.utils.Logger;

/**
 * The ad state shared by all units: each unit's queue of prepared ads, its controller, its current
 * ad, and the mediation bases by session id. loadAd sends the unit's bid to the ad server and
 * hands the answer to the unit's AdInitHandler; what comes of it reaches the unit's controller.
 */
public final class ProcessorRegistry implements ProviderCallback {
  /** The shared registry; app.video.chat.common.ProcessorInitializer sets it from Holders. */
  public static ProcessorRegistry instance;
  public static final Companion Companion = new Companion();

  public final Map<String, ArrayDeque<AdSession>> unitAdQueues = new ConcurrentHashMap<>();
  /**
   * Weak references, so the registry never keeps a finished controller alive; a cleared reference
   * counts as no controller.
   */
  public final Map<String, WeakReference<AdUnitController>> unitControllers = new ConcurrentHashMap<>();
  public final Map<String, AdSession> currentAds = new ConcurrentHashMap<>();
  public final Map<String, MediationBase> mediationBases = new ConcurrentHashMap<>();
  /** One handler per unit, so a new bid's ads queue behind the ones still waiting. */
  private final Map<String, AdInitHandler> handlers = new ConcurrentHashMap<>();
  public String lastError;

  /**
   * Synchronized so that two callers for the same unit cannot interleave the check-then-replace of
   * the handler below.
   */
  public synchronized void loadAd(AdSession previousAd, AppConfig appConfig, UnitConfig unitConfig,
      MediatedAdsEventListener listener, boolean manualRefresh) {
    String unitId = unitConfig.getUnitId();
    AdInitHandler handler = handlers.get(unitId);
    // The listener is compared by identity. Unit u1 asked again with the same listener A reuses
    // its handler, while a new listener B gets a new handler that replaces it.
    if (handler == null || handler.mediatedAdsEventListener != listener) {
      handler = new AdInitHandler(appConfig, unitConfig, this, listener);
      handlers.put(unitId, handler);
    }
    // The previous ad's session id goes into the bid; it is null when there is no previous ad or
    // it holds none.
    String previousSession = previousAd != null && previousAd.ad != null ? previousAd.ad.getSessionId() : null;
    BidModel model = new BidModel(appConfig.getAppId(), unitId, previousSession, manualRefresh);
    new BidRequest<BidModel, BidResponse>(AppConfig.serverUrl() + "/bid", model, BidResponse::fromJson).send(handler);
  }

  /** Gives the ad to the unit's controller, or queues it when no controller is alive. */
  public void deliverAd(AdSession session, String unitId) {
    AdUnitController controller = controllerOf(unitId);
    if (controller == null) {
      // Added at the tail of the unit's queue, which is created on first use.
      unitAdQueues.computeIfAbsent(unitId, id -> new ArrayDeque<>()).add(session);
      return;
    }
    // The current ad and the holder are both set before onAdLoaded, so the controller sees the new
    // session when it reacts.
    currentAds.put(unitId, session);
    controller.getCurrentAdHolder().setmData(session);
    controller.onAdLoaded();
  }

  @Override
  public void onNoFill(UnitConfig unitConfig) {
    AdUnitController controller = controllerOf(unitConfig.getUnitId());
    // With no live controller, the no-fill is dropped.
    if (controller != null) controller.onLoadFailed(LoadError.NO_FILL);
  }

  @Override
  public void onError(String error) {
    // Only the latest error is kept; each one overwrites the last.
    lastError = error;
    Logger.log("ProcessorRegistry", "[ERROR] " + error);
  }

  private AdUnitController controllerOf(String unitId) {
    WeakReference<AdUnitController> ref = unitControllers.get(unitId);
    return ref == null ? null : ref.get();
  }

  public static final class Companion {
    public ProcessorRegistry get() {
      return new HolderProvider().get();
    }
  }
}
