/*
 * Copies everything it needs from the builder object at construction. It keeps the waiting
 * continuers in one copy-on-write list stored under the session id's hashCode. onTemplateLoaded
 * only records the source; onTemplateReady or onTemplateFailed sets the state and notifies every
 * waiting continuer once.
 */
package app.mediation.processor;

import android.content.Context;

import com.greedygame.core.models.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.core.commons.NativeWrapperContinuer;
import lib.core.commons.utils.Logger;
import lib.core.mystique.TemplateCallback;
import lib.core.mystique.TemplateListener;

/**
 * Prepares one session's template once for every processor of that session (bridges, by the
 * session id's hashCode). The continuers waiting in listeners hear ready or failed; the bridge then
 * keeps its state, so a processor that joins later is answered at once.
 */
public final class TemplateManagerBridge implements TemplateListener, TemplateCallback {
  /**
   * Keyed by hashCode, so two session ids with equal hashCodes share one entry.
   */
  public static final Map<Integer, TemplateManagerBridge> bridges = new ConcurrentHashMap<>();

  public final Context context;
  public final Ad ad;
  public final Partner partner;
  public final NativeMediatedAsset nativeAsset;
  public final AssetManager assetManager;
  public final String basePath;
  public final String sessionId;
  public final Map<Integer, List<NativeWrapperContinuer>> listeners = new ConcurrentHashMap<>();
  public TemplateState state = TemplateState.NOT_PREPARED;
  /** Where the fetched template is. */
  public String templateSource;

  public TemplateManagerBridge(AdFailedCallback callback) {
    this.context = callback.context;
    this.ad = callback.ad;
    this.partner = callback.partner;
    this.nativeAsset = callback.nativeAsset;
    this.assetManager = callback.assetManager;
    this.basePath = callback.campaignBasePath;
    // A null session id becomes an empty string, so the hashCode calls below never throw.
    this.sessionId = ad.getSessionId() == null ? "" : ad.getSessionId();
    List<NativeWrapperContinuer> continuers = new CopyOnWriteArrayList<>();
    continuers.add(callback.continuer);
    // Stored here, so the notify methods find the list under the same key.
    listeners.put(sessionId.hashCode(), continuers);
  }

  public static void onBuildFailed() {
    Logger.log("TMBridg", "[ERROR] TemplateManagerBridge could not be built");
  }

  @Override
  public void onTemplateLoaded(String source) {
    // Stores the source only; the state stays as it was.
    templateSource = source;
  }

  @Override
  public void onTemplateReady() {
    // The state is set before notifying, so a continuer that reads it sees the outcome.
    state = TemplateState.READY;
    List<NativeWrapperContinuer> continuers = listeners.get(sessionId.hashCode());
    for (NativeWrapperContinuer continuer : continuers) continuer.onAssetsReady();
    // Cleared after notifying, so a later ready or failed call reaches none of the continuers
    // already told.
    continuers.clear();
  }

  @Override
  public void onTemplateFailed(String reason) {
    state = TemplateState.FAILED;
    List<NativeWrapperContinuer> continuers = listeners.get(sessionId.hashCode());
    for (NativeWrapperContinuer continuer : continuers) continuer.onError(reason);
    continuers.clear();
  }
}
