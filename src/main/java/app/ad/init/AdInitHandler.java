/*
 * Turns a bid response into one prepared ad by queuing the response's ads and trying them in order
 * through a single, lazily created AdProcessor. handleBidResponse and handleBidFailure first
 * cancel the timeout and clear partnerConfig, then either fail the init or start prepareNextAd.
 * prepareNextAd checks the next valid ad's campaign id, session id and partner type, then hands it
 * to a renderer, a mediation SDK or native asset download. onAdPrepareFailed moves on to the next
 * queued ad, and an empty queue ends in onNoFill. The constructor registers the handler as a
 * destroy listener, and onDestroy empties the queue.
 */
package app.ad.init;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.models.BidModel;
import com.greedygame.core.models.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.BidResponse;
import com.greedygame.core.network.model.responses.Partner;

import org.jetbrains.annotations.NotNull;

import app.ad.helper.SDKHelper;
import app.ad.init.provider.ProviderCallback;
import app.ad.init.web.AdRenderer;
import app.ad.init.web.BannerSize;
import app.ad.core.mediation.listener.MediatedAdsEventListener;
import app.ad.network.BidCallback;
import app.common.admob.AdmobSupport;
import app.mediation.base.PartnerType;
import app.mediation.processor.AdProcessor;
import app.mediation.processor.ProcessorErrorCallback;
import app.mediation.processor.ProcessorErrorCallbackAlt;
import app.ui.drawable.lifecycle.InternalDestroyListener;
import app.ui.drawable.network.api.request.BidRequest;
import app.ui.drawable.network.api.request.PartnerConfig;
import app.ui.drawable.network.api.response.BidResponseWrapper;
import lib.core.commons.utils.Logger;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;

/**
 * To Prepare ad
 */
public final class AdInitHandler
implements BidCallback<BidModel, BidResponse>,
InternalDestroyListener {
    public final AppConfig appConfig;
    public final UnitConfig unitConfig;
    public final ProviderCallback providerCallback;
    public final MediatedAdsEventListener mediatedAdsEventListener;
    public final String logTag;
    /**
     * Ads still to try, appended from each bid response and consumed front first by prepareNextAd.
     */
    public ArrayDeque<Ad> pendingAds;
    /**
     * Built on the first getValue call in prepareNextAd and then reused for every ad, so each call
     * overwrites the processor's ad, path and listeners.
     */
    public final kotlin.Lazy<AdProcessor> processor;
    public CountDownTimer timeoutTimer;
    public PartnerConfig partnerConfig;

    public AdInitHandler(@NotNull AppConfig appConfig, @NotNull UnitConfig unitConfig, @NotNull ProviderCallback providerCallback, @NotNull MediatedAdsEventListener mediatedAdsEventListener) {
        this.appConfig = appConfig;
        this.unitConfig = unitConfig;
        this.providerCallback = providerCallback;
        this.mediatedAdsEventListener = mediatedAdsEventListener;
        // Registering here means an SDK destroy reaches onDestroy, which empties the queue so
        // later attempts end in no fill.
        GreedyGameAds.Companion.addInternalDestroyListener(this);
        this.logTag = "InitHandler " + this.unitConfig.getUnitId();
        this.pendingAds = new ArrayDeque<>();
        this.processor = kotlin.LazyKt.lazy(new ProcessorInitializer(this));
    }

    public final void cancelTimeout() {
        // Copied to a local so the null check and cancel act on the same timer; clearing the field
        // afterwards makes a second call do nothing.
        CountDownTimer countDownTimer = this.timeoutTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.timeoutTimer = null;
    }

    public final void prepareNextAd() {
        // An empty queue reports no fill at once, without touching the processor.
        if (this.pendingAds.isEmpty()) {
            this.providerCallback.onNoFill(this.unitConfig);
            return;
        }
        // Skip queued ads that are no longer valid
        Ad ad = this.pendingAds.poll();
        // For example, a queue of [invalid A, valid B] drops A and prepares B, while [invalid A]
        // leaves ad null and reports no fill.
        while (ad != null && !ad.isValid()) {
            ad = this.pendingAds.poll();
        }
        if (ad == null) {
            this.providerCallback.onNoFill(this.unitConfig);
            return;
        }
        Logger.log(this.logTag, "Preparing ad " + ad.getSessionId());
        AdProcessor adProcessor = this.processor.getValue();
        String campaignId = ad.getCampaignId();
        File storageBasePath = SDKHelper.settings.storageBasePath;
        // Built before the id check below. For example, base "/data/x" and id "c1" give
        // "/data/x/c1"; a null id gives a null path, and the check below fails the ad.
        String campaignBasePath = campaignId == null ? null : new File(storageBasePath, campaignId).getAbsolutePath();
        AdReadyCallback readyCallback = new AdReadyCallback(this);
        AdFailedCallback failedCallback = new AdFailedCallback(this);
        // Set before the id checks below, so the processor already holds this ad and these
        // callbacks whenever notifyFailure is called on it.
        adProcessor.successListener = readyCallback;
        adProcessor.failureListener = failedCallback;
        adProcessor.ad = ad;
        adProcessor.campaignBasePath = campaignBasePath;
        // TextUtils.isEmpty is true for both null and "", so either case fails here.
        if (TextUtils.isEmpty(ad.getCampaignId())) {
            adProcessor.notifyFailure("Campaign Id is not valid");
            return;
        }
        String sessionId = ad.getSessionId();
        if (sessionId == null || sessionId.length() == 0) {
            adProcessor.notifyFailure("Session Id Not Available");
            return;
        }
        Logger.log("AdProcessor", "Preparing ad " + ad.getSessionId());
        // The default branch is listed first, but a switch still matches every named case before
        // falling back to it, so only unmatched partner types fail as "Invalid Response".
        switch (PartnerType.from(ad.getPartner())) {
            default: {
                adProcessor.notifyFailure("Invalid Response");
                return;
            }
            case S2S_BANNER: {
                // Null or empty content skips this block and fails with "Invalid Response" after
                // it.
                if (adProcessor.ad.getNativeMediatedAsset().getContent() != null) {
                    String content = adProcessor.ad.getNativeMediatedAsset().getContent();
                    if (content == null || content.length() != 0) {
                        Partner partner = adProcessor.ad.getPartner();
                        Integer bannerType;
                        if (partner != null) {
                            bannerType = partner.getBannerType();
                        } else {
                            bannerType = null;
                        }
                        BannerSize bannerSize;
                        // Banner types 1 to 5 map to TYPE_1 to TYPE_5; anything else, including a
                        // missing partner or type, becomes INVALID. For example, type 3 gives
                        // TYPE_3, and type 7 fails with "... Received type - 7".
                        if (bannerType == null || bannerType.intValue() != 1) {
                            if (bannerType == null || bannerType.intValue() != 2) {
                                if (bannerType == null || bannerType.intValue() != 3) {
                                    if (bannerType == null || bannerType.intValue() != 4) {
                                        if (bannerType == null || bannerType.intValue() != 5) {
                                            bannerSize = BannerSize.INVALID;
                                        } else {
                                            bannerSize = BannerSize.TYPE_5;
                                        }
                                    } else {
                                        bannerSize = BannerSize.TYPE_4;
                                    }
                                } else {
                                    bannerSize = BannerSize.TYPE_3;
                                }
                            } else {
                                bannerSize = BannerSize.TYPE_2;
                            }
                        } else {
                            bannerSize = BannerSize.TYPE_1;
                        }
                        if (bannerSize == BannerSize.INVALID) {
                            adProcessor.notifyFailure("s2s banner type is invalid. Received type - " + bannerType);
                            return;
                        }
                        WebView view = AdRenderer.INSTANCE.renderBanner(adProcessor.ad, new ProcessorErrorCallback(adProcessor));
                        // A null view ends preparation here; this method sends no further failure
                        // for it.
                        if (view == null) return;
                        // The int casts drop any fractional part of the banner size before it is
                        // used as layout size.
                        int width = (int) bannerSize.getWidth();
                        int height = (int) bannerSize.getHeight();
                        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                        return;
                    }
                }
                adProcessor.notifyFailure("Invalid Response");
                return;
            }
            case S2S_INTERSTITIAL: {
                // Uses the same null-or-empty content rule as the banner case, then renders the
                // full ad.
                if (adProcessor.ad.getNativeMediatedAsset().getContent() != null) {
                    String content = adProcessor.ad.getNativeMediatedAsset().getContent();
                    if (content == null || content.length() != 0) {
                        AdRenderer.INSTANCE.render(adProcessor.ad, new ProcessorErrorCallbackAlt(adProcessor));
                        return;
                    }
                }
                adProcessor.notifyFailure("Invalid Response");
                return;
            }
            case FACEBOOK: 
            case FACEBOOK_BANNER: 
            case FACEBOOK_INTERSTITIAL: {
                // The partner must be enabled in the app config and its SDK class must be loadable
                // at runtime; only when both hold is the mediation base created.
                if (!adProcessor.appConfig.isFacebookEnabled()) {
                    adProcessor.notifyFailure("Partner not enabled for monetization");
                    return;
                }
                boolean sdkFound;
                try {
                    // Class.forName only checks that the SDK is on the classpath; a missing class
                    // is logged and reported as a failure, not thrown.
                    Class.forName("com.facebook.ads.NativeAd");
                    sdkFound = true;
                }
                catch (ClassNotFoundException e) {
                    Logger.log("PlyHlpr", "[ERROR] ClassNotFoundException com.facebook.ads.NativeAd");
                    sdkFound = false;
                }
                if (!sdkFound) {
                    adProcessor.notifyFailure("Facebook sdk not found");
                    return;
                }
                adProcessor.createMediationBase();
                return;
            }
            case ADMOB: 
            case ADMOB_BANNER: 
            case ADMOB_INTERSTITIAL: 
            case ADMOB_APP_OPEN: {
                if (!adProcessor.appConfig.isAdmobEnabled()) {
                    adProcessor.notifyFailure("Partner not enabled for monetization");
                    return;
                }
                boolean sdkFound;
                // The Admob SDK is only looked up from this version on
                if (AdmobSupport.VERSION_CODE >= 12451000) {
                    try {
                        Class.forName("com.google.android.gms.ads.MobileAds");
                        sdkFound = true;
                    }
                    catch (ClassNotFoundException e) {
                        Logger.log("PlyHlpr", "[ERROR] ClassNotFoundException com.google.android.gms.ads.MobileAds");
                        sdkFound = false;
                    }
                } else {
                    // Below this version the SDK is treated as absent without a class lookup.
                    sdkFound = false;
                }
                if (!sdkFound) {
                    adProcessor.notifyFailure("Admob sdk not found");
                    return;
                }
                adProcessor.createMediationBase();
                return;
            }
            case MOPUB: {
                if (!adProcessor.appConfig.isMopubEnabled()) {
                    adProcessor.notifyFailure("Partner not enabled for monetization");
                    return;
                }
                // Starts false so the catch branch needs no assignment.
                boolean sdkFound = false;
                try {
                    Class.forName("com.mopub.nativeads.MoPubNative");
                    sdkFound = true;
                }
                catch (ClassNotFoundException e) {
                    Logger.log("PlyHlpr", "[ERROR] ClassNotFoundException com.mopub.nativeads.MoPubNative");
                }
                if (!sdkFound) {
                    adProcessor.notifyFailure("Mopub sdk not found");
                    return;
                }
                adProcessor.createMediationBase();
                return;
            }
            case S2S: {
                // S2S campaigns carry their native assets in the ad itself
                Logger.log("AdProcessor", "Configuring S2S Campaign");
                NativeMediatedAsset asset = adProcessor.ad.getNativeMediatedAsset();
                // Asset data is copied onto the native asset before the validity check, so isValid
                // judges the filled-in asset.
                asset.setAssetData(adProcessor.ad.getAssetData());
                if (!adProcessor.ad.getNativeMediatedAsset().isValid()) {
                    adProcessor.notifyFailure("Native Mediated Asset is null");
                    return;
                }
                adProcessor.downloadNativeAssets(adProcessor.ad.getNativeMediatedAsset());
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Later prepareNextAd calls find the queue empty and report no fill.
        this.pendingAds.clear();
    }

    public final void failInit(String error) {
        Logger.log(this.logTag, "init Failed " + error);
        // The error is sent before no fill, so the provider sees the reason first.
        this.providerCallback.onError(error);
        this.providerCallback.onNoFill(this.unitConfig);
    }

    @Override
    public void handleBidResponse(@NotNull BidRequest<BidModel, BidResponse> bidRequest, @NotNull BidResponseWrapper<BidResponse> bidResponseWrapper) {
        // Both bid outcomes clear partnerConfig and stop the timeout before anything else.
        this.partnerConfig = null;
        this.cancelTimeout();
        // A 204 code or a missing body fails the init without queuing anything.
        if (bidResponseWrapper.getCode() == 204 || bidResponseWrapper.getBody() == null) {
            this.failInit("Init Failed due to invalid response or no content");
            return;
        }
        Logger.log(this.logTag, "init Success");
        BidResponse bidResponse = bidResponseWrapper.getBody();
        List<Ad> list = bidResponse != null ? bidResponse.getAds() : null;
        // A null ad list skips queuing, so prepareNextAd works only on ads left from earlier, or
        // reports no fill.
        if (list != null) {
            if (list.isEmpty()) {
                this.failInit("No valid ads where available to serve");
                return;
            }
            // Ads are appended, so any still queued from an earlier response are tried first.
            this.pendingAds.addAll(list);
        }
        this.prepareNextAd();
    }

    @Override
    public void handleBidFailure(@NotNull BidRequest<BidModel, BidResponse> bidRequest, @NotNull BidResponseWrapper<String> bidResponseWrapper, @NotNull Throwable throwable) {
        // The throwable is only logged; the provider receives the same generic message as an empty
        // response.
        Logger.log(this.logTag, "init Failed ", throwable);
        this.cancelTimeout();
        this.partnerConfig = null;
        this.failInit("Init Failed due to invalid response or no content");
    }

    public final void onAdPrepareFailed(@NotNull String error) {
        // The next ad is started before this error is logged, so its log lines come first.
        this.prepareNextAd();
        Logger.log(this.logTag, "Ad Prep Failed " + error);
    }

}
