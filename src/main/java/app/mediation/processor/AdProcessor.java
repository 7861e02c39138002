/*
 * Runs one mediated ad through processing and reports the outcome through two callbacks. A caller
 * fills a Builder and constructs the processor, then must also assign ad, successListener,
 * failureListener and, for template work, campaignBasePath, because each method throws when a
 * field it reads is unset. createMediationBase shares one MediationBase per ad key and loads it,
 * processNativeAsset either succeeds at once or downloads native images first, and
 * processNativeAds joins or creates a TemplateManagerBridge per session and acts on its state. The
 * processor is also the listener those parts call back, and outcomes go through notifySuccess or
 * notifyFailure, which send a signal and then invoke the matching listener.
 */
package app.mediation.processor;

import android.content.Context;

import com.greedygame.core.AppConfig;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.models.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;
import com.greedygame.core.network.model.responses.TemplateMeta;
import com.greedygame.core.signals.AdAvailableSignal;
import com.greedygame.core.signals.AdInvalidSignal;
import com.greedygame.mystique2.models.MediationType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.core.mediation.listener.MediatedAdsEventListener;
import app.mediation.admob.AdmobProvider;
import app.mediation.base.MediationBase;
import app.mediation.base.MediationBaseBuilder;
import app.mediation.base.MediationTypeMapper;
import app.mediation.base.PartnerType;
import app.mediation.base.admob.AdmobAppOpenMediation;
import app.mediation.base.admob.AdmobBannerMediation;
import app.mediation.base.admob.AdmobInterstitialMediation;
import app.mediation.base.admob.AdmobNativeMediation;
import app.mediation.base.facebook.FacebookBannerMediation;
import app.mediation.base.facebook.FacebookInterstitialMediation;
import app.mediation.base.facebook.FacebookNativeMediation;
import app.mediation.base.listeners.MediationListener;
import app.mediation.base.mopub.MopubMediation;
import app.mediation.models.creative.AdCreativeType;
import app.mediation.signals.tasks.AdAvailableSignalTask;
import app.mediation.signals.tasks.AdInvalidSignalTask;
import lib.core.commons.NativeWrapperContinuer;
import lib.core.commons.ObjectCreationException;
import lib.core.commons.assets.DownloadRequest;
import lib.core.commons.utils.HashUtils;
import lib.core.commons.utils.Logger;
import lib.core.mystique.Mystique;
import lib.core.mystique2.MystiqueV2;
import lib.core.network.Priority;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements both listener interfaces so mediation bases and template bridges can call back into
 * onError and onAssetsReady.
 */
public final class AdProcessor implements NativeWrapperContinuer, MediationListener {
  public final AppConfig appConfig;
  public final Context context;
  public final UnitConfig unitConfig;
  public MediatedAdsEventListener mediatedAdsEventListener;
  public AssetManager assetManager;

  /**
   * Receives the processed ad; if unset, notifySuccess throws an uninitialized-property error
   * naming success.
   */
  public Function1<? super Ad, Unit> successListener;
  /**
   * Receives the error text; if unset, notifyFailure throws an uninitialized-property error naming
   * failure.
   */
  public Function1<? super String, Unit> failureListener;

  /**
   * Shared registry in which createMediationBase records the first MediationBase seen for each
   * session id.
   */
  public final ProcessorRegistry registry = ProcessorRegistry.Companion.get();

  /**
   * Assigned from outside after construction; every method that reads it throws
   * UninitializedPropertyAccessException while it is null.
   */
  public Ad ad;
  /**
   * Directory passed to the template bridge; processNativeAds throws if it is still unset.
   */
  public String campaignBasePath;

  /**
   * Throws NullPointerException for a missing appConfig, ad, assetManager, event listener or unit
   * config, while context is taken as is, even when null.
   */
  public AdProcessor(Builder builder) {
    this.context = builder.context;
    AppConfig config = builder.appConfig;
    if (config == null) {
      throw new NullPointerException();
    }
    this.appConfig = config;
    if (builder.ad == null) {
      throw new NullPointerException();
    }
    AssetManager manager = builder.assetManager;
    if (manager == null) {
      throw new NullPointerException();
    }
    this.assetManager = manager;
    MediatedAdsEventListener eventListener = builder.mediatedAdsEventListener;
    if (eventListener == null) {
      throw new NullPointerException();
    }
    this.mediatedAdsEventListener = eventListener;
    UnitConfig config1 = builder.unitConfig;
    if (config1 == null) {
      throw new NullPointerException();
    }
    this.unitConfig = config1;
  }

  /**
   * Requests every image URL of the asset into the shared base path at IMMEDIATE priority; the
   * result is handled by AssetDownloadCallback, which is given this processor and the asset.
   */
  public final void downloadNativeAssets(NativeMediatedAsset nativeAsset) {
    StringBuilder logBuilder = new StringBuilder("Downloading native assets for ");
    Ad currentAd = this.ad;
    if (currentAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    Logger.log("AdProcessor", logBuilder.append(currentAd.getSessionId()).toString());
    List<String> imgList = nativeAsset.getImageUrls();
    DownloadRequest downloadRequest = new DownloadRequest(imgList, AppConfig.basePath, Priority.IMMEDIATE);
    this.assetManager.download(downloadRequest, new AssetDownloadCallback(this, nativeAsset));
  }

  /**
   * Forwards straight to notifyFailure, so an empty error becomes the signal reason Campaign
   * Unavailable.
   */
  @Override
  public void onError(String error) {
    Intrinsics.checkParameterIsNotNull(error, "error");
    this.notifyFailure(error);
  }

  /**
   * Reports the processor's own ad rather than anything passed in, so it throws if ad was never
   * assigned.
   */
  @Override
  public void onAssetsReady() {
    Ad currentAd = this.ad;
    if (currentAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    this.notifySuccess(currentAd);
  }

  /**
   * The availability signal is sent before successListener runs, with placeholder ids when the ad
   * has no campaign or session id; a missing listener throws only after the signal has gone out.
   */
  public final void notifySuccess(Ad adf) {
    Logger.log("AdProcessor", new StringBuilder("Ad processed: ").append(adf.getSessionId()).toString());
    String campaignId = adf.getCampaignId();
    String campaign = campaignId == null ? "null_campaign_id" : campaignId;
    String sessionId = adf.getSessionId();
    String session = sessionId == null ? "null_session_id" : sessionId;
    AdAvailableSignal signal = new AdAvailableSignal(0L, session, null, null, campaign, 13, null);
    new AdAvailableSignalTask(signal).send();
    Function1<? super Ad, Unit> listener = this.successListener;
    if (listener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("success");
      throw null;
    }
    listener.invoke(adf);
  }

  /**
   * A missing partner or an empty placement id reports failure and returns; otherwise a
   * MediationBaseBuilder wired to this processor is used to join or create the ad's MediationBase.
   */
  public final void createMediationBase() {
    Ad currentAd = this.ad;
    if (currentAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    Partner adPartner = currentAd.getPartner();
    CharSequence placementId = adPartner != null ? adPartner.getPlacementId() : null;
    if (placementId == null || placementId.length() == 0) {
      this.notifyFailure("Placment id is either empty or null");
      return;
    }

    MediationBaseBuilder builder = new MediationBaseBuilder(this.context);
    Ad builderAd = this.ad;
    if (builderAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    builder.ad = builderAd;
    Partner partner = builderAd.getPartner();
    if (partner != null) {
      builder.partner = partner;
    }
    builder.appConfig = this.appConfig;
    builder.mediationBasePath = this.appConfig.getMediationBasePath();
    builder.basePath = AppConfig.basePath;
    builder.assetManager = this.assetManager;
    builder.mediationListener = this;
    builder.mediatedAdsEventListener = this.mediatedAdsEventListener;
    builder.unitConfig = this.unitConfig;
    // builder.partner stays null when the ad has no partner, and this check turns that into
    // ObjectCreationException.
    if (builder.partner == null || builder.mediationListener == null || builder.mediatedAdsEventListener == null) {
      Logger.log("MedBase", "[ERROR] Need all the objects to create the MediationBase");
      throw new ObjectCreationException();
    }

    // One MediationBase per ad; later processors only register as listeners
    MediationBase mediationBase = MediationBase.instances.get(MediationBase.Companion.keyOf(builder.ad));
    if (mediationBase != null) {
      Logger.log("MedBase", new StringBuilder("MediationBase already created for ").append(builder.ad.getSessionId()).toString());
      // Copies the current listeners, appends this processor and swaps in the new list, so
      // anything iterating the old list object is unaffected.
      CopyOnWriteArrayList<MediationListener> listeners = new CopyOnWriteArrayList<>(mediationBase.listeners);
      listeners.add(builder.mediationListener);
      mediationBase.listeners = listeners;
    } else {
      // An exact match on the partner name picks one of eight concrete bases; an unmatched name
      // leaves mediationBase null, so nothing is cached, loaded or registered.
      String partnerName = builder.partner.getName();
      if (Intrinsics.areEqual(partnerName, PartnerType.ADMOB.value)) {
        mediationBase = new AdmobNativeMediation(builder, AdmobProvider.helper);
      } else if (Intrinsics.areEqual(partnerName, PartnerType.ADMOB_BANNER.value)) {
        mediationBase = new AdmobBannerMediation(builder, AdmobProvider.helper);
      } else if (Intrinsics.areEqual(partnerName, PartnerType.ADMOB_INTERSTITIAL.value)) {
        mediationBase = new AdmobInterstitialMediation(builder, AdmobProvider.helper);
      } else if (Intrinsics.areEqual(partnerName, PartnerType.ADMOB_APP_OPEN.value)) {
        mediationBase = new AdmobAppOpenMediation(builder);
      } else if (Intrinsics.areEqual(partnerName, PartnerType.FACEBOOK.value)) {
        mediationBase = new FacebookNativeMediation(builder);
      } else if (Intrinsics.areEqual(partnerName, PartnerType.FACEBOOK_BANNER.value)) {
        mediationBase = new FacebookBannerMediation(builder);
      } else if (Intrinsics.areEqual(partnerName, PartnerType.FACEBOOK_INTERSTITIAL.value)) {
        mediationBase = new FacebookInterstitialMediation(builder);
      } else if (Intrinsics.areEqual(partnerName, PartnerType.MOPUB.value)) {
        mediationBase = new MopubMediation(builder);
      } else {
        mediationBase = null;
      }
      int key = MediationBase.Companion.keyOf(builder.ad);
      Logger.log("MedBase", new StringBuilder("MediationBase newly created: ").append(builder.ad.getSessionId()).append(' ').append(key).toString());
      if (mediationBase != null) {
        MediationBase.instances.put(key, mediationBase);
      }
    }

    // load runs whether the base was just created or reused, so every processor that reaches this
    // point triggers it.
    if (mediationBase != null) {
      mediationBase.load();
    }

    Ad registeredAd = this.ad;
    if (registeredAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    if (mediationBase != null) {
      String sessionId = registeredAd.getSessionId();
      // putIfAbsent keeps the first base seen for a session, and ads without a session id all
      // share one fallback key.
      registry.mediationBases.putIfAbsent(sessionId == null ? "" : sessionId, mediationBase);
    }
  }

  /**
   * Static accessor used by the validation callbacks; throws instead of returning null when ad is
   * unset.
   */
  public static final Ad getAd(AdProcessor processor) {
    Ad currentAd = processor.ad;
    if (currentAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    return currentAd;
  }

  /**
   * Packs the processor's context, asset manager, ad, partner, asset, campaign path and the
   * processor itself as continuer into an AdFailedCallback, then uses it to join or create the
   * session's TemplateManagerBridge and react to that bridge's state.
   */
  public static final void processNativeAds(AdProcessor processor, NativeMediatedAsset nativeAsset) {
    StringBuilder logBuilder = new StringBuilder("Processing Native Ads hashcode: ").append(nativeAsset.hashCode()).append(' ');
    Ad processorAd = processor.ad;
    if (processorAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    Logger.log("AdProcessor", logBuilder.append(processorAd.getSessionId()).toString());
    AdFailedCallback callback = new AdFailedCallback(processor.context);
    callback.assetManager = processor.assetManager;
    Ad currentAd = processor.ad;
    if (currentAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    callback.ad = currentAd;
    callback.partner = currentAd.getPartner();
    callback.nativeAsset = nativeAsset;
    callback.continuer = processor;
    String basePath = processor.campaignBasePath;
    if (basePath == null) {
      Intrinsics.throwUninitializedPropertyAccessException("campaignBasePath");
      throw null;
    }
    callback.campaignBasePath = basePath;
    // If any of these pieces is missing, control skips to the end, where onBuildFailed runs and
    // ObjectCreationException is thrown.
    if (callback.context != null && callback.nativeAsset != null) {
      Ad callbackAd = callback.ad;
      if (callbackAd != null && callback.continuer != null && callback.partner != null) {
        String adID = callbackAd.getSessionId();
        // Bridges are keyed by the session id's hashCode, or 0 when there is no session id, so a
        // second processor for the same session finds the first one's bridge.
        TemplateManagerBridge manager = TemplateManagerBridge.bridges.get(adID != null ? adID.hashCode() : 0);
        if (manager != null) {
          Ad loggedAd = callback.ad;
          Logger.log("TMBridg", new StringBuilder("TemplateManagerBridge already created for ").append(loggedAd != null ? loggedAd.getSessionId() : null).toString());
          NativeWrapperContinuer continuer = callback.continuer;
          if (continuer == null) {
            throw new NullPointerException();
          }
          // If the bridge holds no list under its session hash, this processor is not added.
          List<NativeWrapperContinuer> continuers = manager.listeners.get(manager.sessionId.hashCode());
          if (continuers != null) {
            continuers.add(continuer);
          }
        } else {
          Ad loggedAd = callback.ad;
          Logger.log("TMBridg", new StringBuilder("TemplateManagerBridge newly created for ").append(loggedAd != null ? loggedAd.getSessionId() : null).toString());
          manager = new TemplateManagerBridge(callback);
          Ad bridgeAd = callback.ad;
          String sessionId;
          if (bridgeAd != null) {
            sessionId = bridgeAd.getSessionId();
          } else {
            sessionId = null;
          }
          TemplateManagerBridge.bridges.put(sessionId != null ? sessionId.hashCode() : 0, manager);
        }
        Logger.log("TMBridg",
            new StringBuilder("Preparing Template ").append(manager.ad.getSessionId()).append(" with state ").append(manager.state)
            .toString());
        // NOT_PREPARED starts preparation, READY and FAILED settle all waiting continuers at once,
        // and PROCESSING matches no case, so a joining processor just stays in the list.
        switch (manager.state) {
          case NOT_PREPARED: {
            // Set before preparing so that a processor arriving for the same session meanwhile
            // falls into the PROCESSING no-op instead of starting a second preparation.
            manager.state = TemplateState.PROCESSING;
            TemplateMeta meta = manager.ad.getTemplateMeta();
            String version = meta.getVersion();
            // "v2" renders with MystiqueV2 and "v1" with Mystique. Any other value, null included,
            // fails every waiting continuer and leaves the bridge failed for later joiners.
            switch (version == null ? "" : version) {
              case "v2": {
                Logger.log("TMBridg", new StringBuilder("Preparing V2 template for ").append(manager.ad.getSessionId()).toString());
                MediationType type = MediationTypeMapper.map(manager.partner);
                MystiqueV2.Builder builderV2 = new MystiqueV2.Builder(manager.context);
                builderV2.listener = manager;
                builderV2.callback = manager;
                builderV2.nativeAsset = manager.nativeAsset;
                builderV2.progressListener = new TemplateProgressListener(manager);
                builderV2.templateUrl = manager.ad.getTemplateMeta().getUrl();
                builderV2.mediationType = type;
                MystiqueV2 mystiqueV2 = null;
                // A null listener, callback, asset, or a mediation type the mapper could not
                // produce leaves mystiqueV2 null and fails the session below.
                if (builderV2.listener != null && builderV2.callback != null && builderV2.nativeAsset != null && builderV2.mediationType != null) {
                  // Initializes the shared MystiqueV2 singleton with this builder, with the bridge
                  // acting as both listener and callback.
                  MystiqueV2.Companion.getInstance().init(builderV2);
                  mystiqueV2 = MystiqueV2.Companion.getInstance();
                }
                if (mystiqueV2 != null) {
                  mystiqueV2.prepare();
                  return;
                }
                manager.state = TemplateState.FAILED;
                List<NativeWrapperContinuer> continuers = manager.listeners.get(manager.sessionId.hashCode());
                if (continuers != null) {
                  for (NativeWrapperContinuer continuer : continuers) {
                    Logger.log("TMBridg", new StringBuilder("Template prep failed :null: ").append(manager.ad.getSessionId()).toString());
                    continuer.onError("MystiqueV2 Builder returned null");
                  }
                  continuers.clear();
                }
                return;
              }
              case "v1": {
                Logger.log("TMBridg", new StringBuilder("Preparing V1 template for ").append(manager.ad.getSessionId()).toString());
                // The template image path is the bridge's base path, a separator, the hash of the
                // template URL followed by the session id, and .png; it is written back into the
                // template meta and mapped to that URL for download.
                String filePath = manager.basePath + File.separator + HashUtils.hash(meta.getUrl() + manager.ad.getSessionId()) + ".png";
                meta.setFilePath(filePath);
                Mystique.Builder builderV1 = new Mystique.Builder(manager.context);
                builderV1.listener = manager;
                builderV1.callback = manager;
                HashMap<String, String> urlMap = new HashMap<>();
                urlMap.put(filePath, meta.getUrl());
                builderV1.assetUrls = urlMap;
                builderV1.nativeAsset = manager.nativeAsset;
                builderV1.progressListener = new TemplateProgressListener(manager);
                Mystique mystique = builderV1.build();
                mystique.prepare();
                return;
              }
              default:
                break;
            }
            // Reached only when the version is neither v1 nor v2.
            manager.state = TemplateState.FAILED;
            List<NativeWrapperContinuer> continuers = manager.listeners.get(manager.sessionId.hashCode());
            if (continuers != null) {
              for (NativeWrapperContinuer continuer : continuers) {
                Logger.log("TMBridg", new StringBuilder("Template prep failed ").append(manager.ad.getSessionId()).toString());
                continuer.onError("Template version received is invalid");
              }
              continuers.clear();
            }
            break;
          }
          // A ready bridge notifies all waiting continuers, empties the list and removes itself
          // from the map, so the next processor for this session creates a fresh bridge.
          case READY: {
            List<NativeWrapperContinuer> continuers = manager.listeners.get(manager.sessionId.hashCode());
            if (continuers != null) {
              for (NativeWrapperContinuer continuer : continuers) {
                continuer.onAssetsReady();
              }
            }
            List<NativeWrapperContinuer> readyContinuers = manager.listeners.get(manager.sessionId.hashCode());
            if (readyContinuers != null) {
              readyContinuers.clear();
            }
            TemplateManagerBridge.bridges.remove(manager.sessionId.hashCode());
            break;
          }
          // Continuers receive an empty error; for an AdProcessor, notifyFailure turns that into
          // the signal reason Campaign Unavailable while still passing the empty string to
          // failureListener.
          case FAILED: {
            List<NativeWrapperContinuer> continuers = manager.listeners.get(manager.sessionId.hashCode());
            if (continuers != null) {
              for (NativeWrapperContinuer continuer : continuers) {
                continuer.onError("");
              }
            }
            List<NativeWrapperContinuer> failedContinuers = manager.listeners.get(manager.sessionId.hashCode());
            if (failedContinuers != null) {
              failedContinuers.clear();
            }
            TemplateManagerBridge.bridges.remove(manager.sessionId.hashCode());
            break;
          }
          default:
            break;
        }
        return;
      }
    }
    // Reached when any required piece of the callback was missing.
    TemplateManagerBridge.onBuildFailed();
    Logger.log("TMBridg", "Need all the objects to construct the object");
    throw new ObjectCreationException();
  }

  /**
   * The error must be non-null because its length is read. An empty error gets the reason Campaign
   * Unavailable in the signal, but failureListener still receives the original string, and missing
   * ids appear as the text null, unlike the placeholders notifySuccess uses.
   */
  public final void notifyFailure(String error) {
    String reason = error.length() > 0 ? error : "Campaign Unavailable";
    StringBuilder logBuilder = new StringBuilder("[ERROR] ");
    Ad currentAd = this.ad;
    if (currentAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    Logger.log("AdProcessor", logBuilder.append(currentAd.getSessionId()).append(" Ad processing error: ").append(error).toString());
    Ad campaignAd = this.ad;
    if (campaignAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    String campaignId = campaignAd.getCampaignId();
    String campaign = campaignId != null ? campaignId : "null";
    Ad sessionAd = this.ad;
    if (sessionAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    String sessionId = sessionAd.getSessionId();
    String session = sessionId != null ? sessionId : "null";
    AdInvalidSignal signal = new AdInvalidSignal(0L, session, null, null, campaign, reason, 13, null);
    // The invalid signal is executed before the listener runs, so it goes out even if
    // failureListener is unset.
    new AdInvalidSignalTask(signal, null).execute();
    Function1<? super String, Unit> listener = this.failureListener;
    if (listener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("failure");
      throw null;
    }
    listener.invoke(error);
  }

  /**
   * Routes on the partner's creative type: the three native types wait for downloadNativeAssets,
   * and every other type reports success at once without using the asset.
   */
  public void processNativeAsset(NativeMediatedAsset nativeMediatedAsset) {
    Intrinsics.checkParameterIsNotNull(nativeMediatedAsset, "nativeMediatedAsset");
    Ad currentAd = this.ad;
    if (currentAd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ad");
      throw null;
    }
    // The native creative types need their native assets downloaded first
    AdCreativeType creativeType = AdCreativeType.Companion.fromPartner(currentAd.getPartner());
    if (creativeType != AdCreativeType.ADMOB_NATIVE && creativeType != AdCreativeType.FACEBOOK_NATIVE
        && creativeType != AdCreativeType.MOPUB_NATIVE) {
      Ad readyAd = this.ad;
      if (readyAd == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ad");
        throw null;
      }
      notifySuccess(readyAd);
    } else {
      this.downloadNativeAssets(nativeMediatedAsset);
    }
  }

  /**
   * What a processor is built from.
   */
  public static final class Builder {
    /**
     * context is the only field the AdProcessor constructor accepts as null; any other missing
     * field throws NullPointerException there.
     */
    public Context context;
    public AppConfig appConfig;
    public Ad ad;
    public AssetManager assetManager;
    public MediatedAdsEventListener mediatedAdsEventListener;
    public UnitConfig unitConfig;
  }
}
