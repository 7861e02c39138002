/*
 * Runs the ad lifecycle for one unit id. loadAd reuses a still-valid current session, takes the
 * first unexpired ad from the registry's queue for this unit, or asks the registry to load one.
 * The results come back through onAdLoaded or onLoadFailed. Each outcome is published by setting
 * or notifying one of the Observable holders, so observers react to loading, errors, impressions,
 * manual refresh requests, UII open and close, and destroy. fireImpression records the impression
 * once per session and starts a single AdRefreshTimer. onDestroy cancels that timer and drops the
 * registry, which the next loadAd registers again.
 */
package app.ad.init

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.signals.AdInvalidSignal
import com.greedygame.core.signals.ImpressionSignal
import com.greedygame.core.signals.UiiClickSignal
import com.greedygame.core.uii.GreedyGameActivity
import app.ad.core.browser.ExternalBrowser
import app.ad.core.engagement.EngagementLevel
import app.ad.core.engagement.EngagementType
import app.ad.core.init.event.AdEventType
import app.ad.core.init.event.ManualRefreshEvent
import app.ad.core.init.event.UiiEvent
import app.ad.core.init.listener.AdLoadListener
import app.ad.core.init.listener.UiiListener
import app.ad.init.web.AdRenderer
import app.ad.core.launch.LaunchMode
import app.ad.core.launch.listener.LaunchModeListener
import app.ad.core.mediation.listener.MediatedAdsEventListener
import app.mediation.base.PartnerType
import app.mediation.processor.ProcessorRegistry
import app.mediation.signals.tasks.AdInvalidSignalTask
import app.ad.core.tracking.signal.ImpressionSignalTask
import app.ad.core.tracking.signal.UiiClickSignalTask
import app.ad.core.tracking.signal.UiiOpenSignalTask
import app.ad.core.tracking.url.ImpressionUrlTask
import base.ad.core.model.session.AdSession
import kit.ui.core.RefreshTimer
import lib.core.commons.utils.Logger
import kit.ui.core.observe.Observable
import app.ui.drawable.lifecycle.InternalDestroyListener
import kit.ui.drawable.models.ads.LoadError
import kit.ui.drawable.models.ads.RefreshPolicy
import kit.ui.drawable.state.ExtraState
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.LinkedHashMap
import kotlin.math.max

/**
 * This controller is bound to one unit id (unitConfig.unitId). It drives loading, impressions,
 * refresh and UII launch for that unit, and publishes each outcome through its holders.
 */
internal class AdUnitController(val unitConfig: UnitConfig) : MediatedAdsEventListener,
    UiiListener, AdLoadListener, InternalDestroyListener,LaunchModeListener {


    /**
     * Holds the session that currentSession and every signal builder read. onAdLoaded and
     * resetLoading notify its observers without changing the value, and onDestroy sets it to null.
     */
    var currentAdHolder = Observable<AdSession?>()

    /**
     * Set to IMPRESSION and notified on every firePartnerImpression call, even when the partner
     * impression signal was already sent for the session.
     */
    var impressionEventHolder = Observable<AdEventType>()

    /**
     * Gets a fresh ManualRefreshEvent each time refreshAd runs under the MANUAL policy.
     */
    var manualRefreshHolder = Observable<ManualRefreshEvent>()

    /**
     * Carries OPEN from onUiiOpen and CLOSE from onUiiClose.
     */
    var uiiEventHolder = Observable<UiiEvent>()

    /**
     * Holds the most recent error passed to onLoadFailed, which may be null.
     */
    var loadErrorHolder = Observable<LoadError?>()

    /**
     * Holds a Placeholder only while onDestroy notifies its observers, and is null before and
     * after.
     */
    var destroyHolder = Observable<Placeholder?>()

    /**
     * Notified with no data change at the start of each loadAd call that passes the isLoading
     * guard.
     */
    val loadingHolder = Observable<Any?>()


    var extraStateHolder = Observable<ExtraState>()


    /**
     * Read fresh from currentAdHolder on each access, so two reads in one method can return
     * different sessions if the holder changes in between.
     */
    val currentSession: AdSession?
        get() = currentAdHolder.getmData()

    /**
     * Set by registerUnit from ProcessorRegistry.instance. It is null when that instance was null,
     * or after onDestroy.
     */
    var registry: ProcessorRegistry? = null

    /**
     * Created at most once, by the first fireImpression that asks for a timer. onDestroy cancels
     * it and clears it.
     */
    var refreshTimer: RefreshTimer? = null


    /**
     * Guards loadAd against overlapping requests. onAdLoaded, onLoadFailed and onDestroy clear it.
     */
    var isLoading = false

    var isAdLoaded = false

    /**
     * True between onUiiOpen and onUiiClose. firePartnerImpression reads it to decide
     * impressionPending.
     */
    var uiiOpen = false

    /**
     * Set to true only when a partner impression fires while the UII is not open.
     */
    var impressionPending = false

    /**
     * Chooses the refreshAd branch. registry.loadAd also receives true when the policy is MANUAL.
     */
    var refreshPolicy =
        RefreshPolicy.AUTO

    /**
     * Stays -1 until a loadAd call gets past its connectivity check. fireImpression uses it for
     * the load time, and fireClick passes it to recordClick.
     */
    var requestTimestamp: Long = -1


    init {
        // Registers this controller with GreedyGameAds so that its onDestroy runs when the SDK is
        // torn down.
        GreedyGameAds.addInternalDestroyListener(this)
        registerUnit()
    }

    override fun firePartnerImpression() {

        Logger.log(TAG, "Partner Impression Fired for " + currentSession?.ad?.sessionId + " for " + unitConfig.unitId)
        // Recomputed on every call. For example, a call made while the UII is open sets it back to
        // false.
        impressionPending = !uiiOpen

        //Fire the Partner Impression for the first time.
        if (currentSession != null
            && !currentSession?.partnerImpressionFired!!
        ) {
            // The flag is set before the signal is built, so each session sends at most one
            // partner impression signal, however often this method runs.
            currentSession?.partnerImpressionFired = true

            if (currentSession == null) {
                Logger.log(TAG, "Session Id is null. Not sending signal. Signal to be sent from mediation base")
            } else {
                // The session and campaign ids fall back to the literal string "null" when they
                // are missing. The partner name is passed as is, possibly null.
                val signal = ImpressionSignal(
                    0L,
                    currentAdHolder.getmData()?.ad?.sessionId ?: "null",
                    "partner_imp",
                    null,
                    currentAdHolder.getmData()?.ad?.campaignId ?: "null",
                    currentAdHolder.getmData()?.ad?.partner?.name,
                    null
                )
                ImpressionSignalTask(signal).execute()
            }
        }

        // Observers are notified on every call, not just the first one per session.
        val oldValue = this.impressionEventHolder
        oldValue.setmData(AdEventType.IMPRESSION)
        oldValue.notifyObservers()
    }

    fun fireImpression(startTimer: Boolean) {

        // Only the first call per session records the impression. Later calls fall to the else
        // branch, which can only resume the timer.
        if (currentSession != null && !currentSession?.impressionFired!!) {

            Logger.log(TAG, "GG Impression Fired for " + currentSession?.ad?.sessionId
                        + " for " + unitConfig.unitId )

            // The load time is measured from the last accepted request. For example, a request at
            // 1000 ms and an impression at 3500 ms gives 2500 ms.
            unitConfig.loadTiming.setLoadTime(System.currentTimeMillis() - requestTimestamp)

            val sessionId = currentAdHolder.getmData()?.ad?.sessionId ?: "null"
            val campaignId = currentAdHolder.getmData()?.ad?.campaignId ?: "null"
            val signal = ImpressionSignal(0L, sessionId, null, null, campaignId, null, unitConfig.loadTiming)
            ImpressionSignalTask(signal).execute()
            val impressionUrls = currentSession?.ad?.impressionUrls
            if (impressionUrls != null) {
                for (impUrl in impressionUrls) {
                    // Each impression URL gets its own empty parameter map.
                    val params = LinkedHashMap<String?, String?>()
                    ImpressionUrlTask(impUrl, params).execute()
                }
            }
            // The flag is set after all signals have been dispatched. A repeat call then takes the
            // else branch.
            currentSession?.impressionFired =true
            // A timer that already exists is never replaced. When the controller already owns a
            // timer, a new session's first impression starts no new one.
            if (startTimer && refreshTimer == null) {
                Logger.log(TAG, "Starting timer for " + currentSession?.ad?.sessionId + " " )
                var refreshInterval = currentSession?.ad?.refreshInterval
                // A missing interval defaults to 60000 ms, and any other interval is raised to at
                // least 30000 ms. For example, 10000 becomes 30000, while 90000 stays 90000.
                refreshInterval = if (refreshInterval == null) 60000L else max(30000L, refreshInterval!!)
                val refreshTimer = AdRefreshTimer(this, refreshInterval, 1000)
                refreshTimer.start()
                this.refreshTimer = refreshTimer
            }
        } else {
            Logger.log(TAG, "GG Impression already recorded for " + currentSession?.ad?.sessionId
                        + " for " + unitConfig.unitId )
            // Resuming happens only when isAdLoaded is true; see resumeTimer.
            if (startTimer) {
                resumeTimer()
            }
        }
    }

    /**
     * False when there is no session, or when its valid flag is false or null.
     */
    val isCurrentAdValid: Boolean
        get() = currentSession?.valid == true

    /**
     * Ends a load successfully. It clears isLoading so that the next loadAd is accepted, then
     * re-notifies the current session holder.
     */
    fun onAdLoaded() {
        Logger.log(TAG, "Ad Loaded Succesfully " + unitConfig.unitId)
        isLoading = false
        isAdLoaded = true
        currentAdHolder.notifyObservers()
    }

    fun loadAd() {
        // A second call while a load is in progress is dropped without notifying any holder.
        if (isLoading) {
            Logger.log(TAG, "Already loading ad. Rejecting Request " + unitConfig.unitId)
            return
        }
        isLoading = true
        loadingHolder.notifyObservers()
        // Registers again after onDestroy, or when the registry was not yet available at
        // construction.
        if (registry == null) {
            registerUnit()
        }
        // A still-valid session finishes at once, without touching the registry queues.
        if (isCurrentAdValid) {
            Logger.log(TAG, "Current ad is valid for " + unitConfig.unitId)
            onAdLoaded()
        } else if (unitConfig.unitId.isEmpty()) {
            onLoadFailed(LoadError.EMPTY_UNIT_ID)
        } else {
            isAdLoaded = false
            val config = GreedyGameAds.INSTANCE?.appConfig
            // With no app context the load fails as NO_FILL. onLoadFailed then clears isLoading.
            val context = config?.context ?: return onLoadFailed(LoadError.NO_FILL)


            val activeNetwork =
                ((context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo)

            // When offline and no registry is present, the check is skipped, and the load ends in
            // the NO_FILL branch further down.
            if (activeNetwork == null || !activeNetwork.isConnected) {
                // Without a connection, go on only if ads are already queued for this unit
                val registry = this.registry
                if (registry != null) {
                    val queuedAds = registry.unitAdQueues[unitConfig.unitId]
                    if (queuedAds == null || queuedAds.isEmpty()) {
                        onLoadFailed(LoadError.NO_INTERNET)
                        return
                    }
                }
            }

            this.requestTimestamp = System.currentTimeMillis()
            isLoading = true
            val registry = this.registry
            if (registry != null) {
                val appConfig = GreedyGameAds.INSTANCE?.appConfig!!
                // Locking the registry keeps this unit's currentAds entry and queue consistent
                // with other code that locks the same registry object.
                synchronized(registry) {
                    // Release the ad that was last shown for this unit
                    var previousAd = registry.currentAds.remove(unitConfig.unitId)
                    val previousCampaign = previousAd?.ad
                    if (previousCampaign != null) {
                        val partnerName = previousCampaign.partner?.name
                        // Server-to-server ads are released by dropping their session id from
                        // AdRenderer.s2sAds. The listed mediated partners have their mediation
                        // base destroyed and removed. For any other partner name nothing is
                        // released, but the ad is still passed on to registry.loadAd.
                        if (partnerName == PartnerType.S2S_INTERSTITIAL.value
                            || partnerName == PartnerType.S2S_BANNER.value
                        ) {
                            AdRenderer.s2sAds.remove(previousCampaign.sessionId)
                        } else if (partnerName == PartnerType.FACEBOOK.value
                            || partnerName == PartnerType.FACEBOOK_BANNER.value
                            || partnerName == PartnerType.FACEBOOK_INTERSTITIAL.value
                            || partnerName == PartnerType.MOPUB.value
                            || partnerName == PartnerType.ADMOB.value
                            || partnerName == PartnerType.ADMOB_BANNER.value
                            || partnerName == PartnerType.ADMOB_INTERSTITIAL.value
                        ) {
                            val mediationBase = registry.mediationBases[previousCampaign.sessionId]
                            if (mediationBase != null) {
                                mediationBase.destroy()
                                try {
                                    registry.mediationBases.remove(previousCampaign.sessionId)
                                } catch (e: NullPointerException) {
                                    Logger.log("AdProvider", "NPE while removing mediation base from registry")
                                }
                                Logger.log("AdProvider", "Current Ad for " + unitConfig.unitId + " is now destroyed")
                            } else {
                                Logger.log("AdProvider", "Current Ad for " + unitConfig.unitId + " is null")
                            }
                        }
                    } else {
                        // When the previous entry has no campaign, registry.loadAd receives null
                        // instead.
                        previousAd = null
                    }

                    if (registry.unitAdQueues.containsKey(unitConfig.unitId)
                        && registry.unitAdQueues[unitConfig.unitId]?.peek() != null
                    ) {
                        // Skip expired ads until a valid one is found or the queue runs empty
                        var isExpired = true
                        // Queued ads are polled until one is unexpired. For example, a queue
                        // holding expired A and then valid B reports A as invalid and delivers B.
                        // A queue holding only expired A reports A, then finds the queue empty and
                        // falls through to registry.loadAd.
                        while (isExpired) {
                            val queuedAd = registry.unitAdQueues[unitConfig.unitId]?.poll()
                            if (queuedAd != null) {
                                // An ad expires once the current time passes createdAt plus ttl.
                                // For example, createdAt 1000 with ttl 500 is expired from 1501
                                // onward.
                                isExpired = System.currentTimeMillis() > queuedAd.createdAt + queuedAd.ttl
                                if (isExpired) {
                                    Logger.log(
                                        "AdProvider",
                                        "AdExpired " + queuedAd.ad!!.sessionId + " for Unit " + unitConfig.unitId + ". Moving to next Ad"
                                    )
                                    val signal = AdInvalidSignal(
                                        0L,
                                        queuedAd.ad!!.sessionId ?: "",
                                        null,
                                        null,
                                        queuedAd.ad!!.campaignId ?: "",
                                        "Ad Expired"
                                    )
                                    AdInvalidSignalTask(signal, null).execute()
                                    // The expired ad has already been removed from the queue by
                                    // poll, so continuing tries the next one.
                                    continue
                                }
                                Logger.log("AdProvider", "Ad Found  " + queuedAd.ad!!.sessionId + ". Issuing success callback")
                                // The delivered ad leaves the queue. isLoading stays true here;
                                // this method does not reset it on this path.
                                registry.deliverAd(queuedAd, unitConfig.unitId)
                                break
                            }
                            Logger.log("AdProvider", "Empty Ad Queue for unit " + unitConfig.unitId + ". Doing Init")
                            // Reached only when polling returns null, meaning every remaining
                            // queued ad was expired.
                            registry.loadAd(
                                previousAd,
                                appConfig,
                                unitConfig,
                                this,
                                this.refreshPolicy === RefreshPolicy.MANUAL
                            )
                            break
                        }
                    } else {
                        // Reached when no queue exists for the unit or its head is null.
                        Logger.log("AdProvider", "First Init Request " + unitConfig.unitId + ". Doing Init")
                        registry.loadAd(
                            previousAd,
                            appConfig,
                            unitConfig,
                            this,
                            this.refreshPolicy === RefreshPolicy.MANUAL
                        )
                    }
                }
            } else {
                // No registry yet: fail the load so a later loadAd retries the registration.
                onLoadFailed(LoadError.NO_FILL)
            }
        }
    }

    /**
     * Clears both isLoading and isAdLoaded before publishing, so observers may call loadAd again
     * straight away.
     */
    fun onLoadFailed(errorCode: LoadError?) {
        Logger.log(TAG, "Ad Loading failed " + unitConfig.unitId)
        isLoading = false
        isAdLoaded = false
        loadErrorHolder.setmData(errorCode)
        loadErrorHolder.notifyObservers()
    }

    /**
     * Re-notifies the current session only when no load is running. During a load the call is
     * ignored.
     */
    fun resetLoading() {
        if (isLoading) {
            Logger.log(TAG, "Already Loading Ad. Rejecting loading current Ad " + unitConfig.unitId)
            return
        }


        currentAdHolder.notifyObservers()
        this.isLoading = false
    }

    fun refreshAd() {
        val currentSession = currentSession
        // A session whose locked flag is set blocks refresh completely. It is neither invalidated
        // nor reloaded.
        if (currentSession != null && currentSession.locked != null && currentSession.locked!!.get()) {
            Logger.log(TAG, "Ad is still locked. Cannot refresh ad")
            return
        }
        // Invalidating first makes isCurrentAdValid false, so the loadAd below fetches a new ad
        // instead of reusing the old one.
        this.currentSession?.cachedAd = null
        this.currentSession?.valid = false
        // Under AUTO the reload happens here. Under MANUAL, observers receive a ManualRefreshEvent
        // and the session stays invalidated until someone calls loadAd.
        if (refreshPolicy == RefreshPolicy.AUTO) {
            Logger.log(TAG, "Loading ad on Refresh")
            loadAd()
        } else if (refreshPolicy == RefreshPolicy.MANUAL) {
            manualRefreshHolder.setmData(ManualRefreshEvent())
            manualRefreshHolder.notifyObservers()
            Logger.log(TAG, "Ready for Manual Refresh. Notifying Observers")
        }
    }

    internal fun resumeTimer() {
        Logger.log(TAG, "Resuming timer. Is Ad Loaded? " + this.isAdLoaded)
        // The timer is not resumed while no ad is loaded, and nothing happens when no timer exists
        // yet.
        if (this.isAdLoaded) {
            val timer = this.refreshTimer
            timer?.resume()
        }
    }

    override fun onDestroy() {
        val timer = this.refreshTimer
        // The timer is cancelled and cleared before the session and registry are dropped. A later
        // fireImpression can then create a new timer.
        if (timer != null) {
            timer.cancel()
        }
        this.refreshTimer = null
        currentAdHolder.setmData(null)
        this.registry = null
        val oldVal = this.destroyHolder

        isLoading = false
        // notify destroy observers, then clear the value again
        oldVal.setmData(Placeholder())
        oldVal.notifyObservers()
        oldVal.setmData(null)
    }


    fun showUii(launchMode: LaunchMode) {

        val currentSession = this.currentSession
        if (currentSession != null) {
            // Without a UII manager in the app config, nothing is launched and no receiver is
            // registered.
            val uiiContr = GreedyGameAds.INSTANCE?.appConfig?.uiiManager
            if (uiiContr != null) {
                val adId = unitConfig.unitId
                Logger.log("UiiMngr", "ShowUII Called for $adId")
                // SDK level is read here but not checked
                val sdkVersion = Build.VERSION.SDK_INT
                // Only v1 templates check clickability. Other template versions skip this check.
                if (currentSession.ad!!.templateMeta.version == "v1" && !currentSession.clickable) {
                    Logger.log("UiiMngr", "Ad not a clickable unit")
                    return
                } else {
                    // The receiver is built with this controller and the launch mode, stored on
                    // the manager, and registered locally for the three UII actions before any
                    // launch. It is registered even for launch modes that the when below does not
                    // handle.
                    val receiver = uiiContr.UiiReceiver(this, launchMode)
                    uiiContr.receiver = receiver
                    val broadcastManager = LocalBroadcastManager.getInstance(uiiContr.context)
                    val filter = IntentFilter()
                    filter.addAction("uii-close")
                    filter.addAction("inter-ad-left-app")
                    filter.addAction("uii-open")
                    broadcastManager.registerReceiver(receiver, filter)
                    when (launchMode) {

                        LaunchMode.INTERSTITIAL -> {
                            uiiContr.launch(LaunchMode.INTERSTITIAL, unitConfig)
                        }

                        LaunchMode.APP_OPEN -> {
                            uiiContr.launch(LaunchMode.APP_OPEN, unitConfig)
                        }

                        LaunchMode.UII -> {
                            val partner = PartnerType.from(currentSession.ad!!.partner)
                            // OTHER opens the engagement url; S2S, ADMOB, MOPUB and FACEBOOK open
                            // the UII screen
                            when (partner) {
                                // OTHER partners need a non-empty engagement URL. Without one, the
                                // method returns after the receiver has already been registered.
                                PartnerType.OTHER -> {
                                    val engagementUrl = currentSession.ad!!.engagementUrl
                                    if (engagementUrl != null && !engagementUrl.isEmpty()) {
                                        // An external flag on either the ad or this unit's asset
                                        // sends the URL to the external browser. Otherwise the
                                        // in-app UII activity is started.
                                        if (currentSession.ad!!.isOpenExternal) {
                                            uiiContr.launchEngagement(
                                                currentSession,
                                                unitConfig,
                                                EngagementLevel.UNIT,
                                                EngagementType.EXTERNAL
                                            )
                                            ExternalBrowser.open(uiiContr.context as Context, engagementUrl)
                                        } else {
                                            val asset = currentSession.ad!!.getAssetForUnit(unitConfig.unitId)
                                            if (asset != null && asset.isOpenExternal) {
                                                uiiContr.launchEngagement(
                                                    currentSession,
                                                    unitConfig,
                                                    EngagementLevel.UNIT,
                                                    EngagementType.EXTERNAL
                                                )
                                                ExternalBrowser.open(uiiContr.context as Context, engagementUrl)
                                            } else {
                                                val intent = Intent(uiiContr.context as Context, GreedyGameActivity::class.java)
                                                val extras = Bundle()
                                                extras.putParcelable("unit_confid", unitConfig)
                                                intent.putExtra("bundle", extras)
                                                // The flag is needed because the manager's context
                                                // may not be an Activity, and starting an activity
                                                // from a non-Activity context requires a new task.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                uiiContr.context!!.startActivity(intent)
                                                uiiContr.launchEngagement(
                                                    currentSession,
                                                    unitConfig,
                                                    EngagementLevel.UNIT,
                                                    EngagementType.UII
                                                )
                                            }
                                        }
                                    } else {
                                        Logger.log("UiiMngr", "[ERROR] Engagement url not available")
                                        return
                                    }
                                }
                                // These partners always open the UII activity with the unit config
                                // under the "bundle" extra, whatever their engagement URL is.
                                PartnerType.S2S, PartnerType.ADMOB, PartnerType.MOPUB, PartnerType.FACEBOOK -> {
                                    val context2 = uiiContr.context as Context
                                    val intent2 = Intent(context2, GreedyGameActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("unit_confid", unitConfig)
                                    intent2.putExtra("bundle", bundle)
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    uiiContr.context!!.startActivity(intent2)
                                    uiiContr.launchEngagement(currentSession, unitConfig, EngagementLevel.UNIT, EngagementType.UII)
                                }
                                else -> {
                                    Logger.log("UiiMngr", "No matched engagement for the Campaign")
                                    return
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }


    fun fireClick(isExternal: Boolean) {
        Logger.log(TAG, "Click Fired for " + currentSession?.ad?.sessionId)
        // Both calls are skipped when there is no session or ad. The click is recorded together
        // with the request timestamp and then counted.
        currentSession?.ad?.recordClick(isExternal, requestTimestamp)
        currentSession?.ad?.countClick()

    }

    override fun onUiiClose(launchMode: LaunchMode) {
        // Closing the UII invalidates the session, so the next loadAd fetches a fresh ad instead
        // of reusing this one.
        uiiOpen = false
        currentSession?.valid = false
        val signal = UiiClickSignal(0, currentAdHolder.getmData()?.ad?.sessionId ?: "null",
            "uii_close", null, currentAdHolder.getmData()?.ad?.campaignId ?: "null", null
        )
        UiiClickSignalTask(signal).execute()
        val oldVal = this.uiiEventHolder
        oldVal.setmData(UiiEvent.CLOSE)
        oldVal.notifyObservers()
    }

    override fun onUiiOpen(launchMode: LaunchMode) {
        // The timer is resumed before uiiOpen is set. A partner impression that arrives afterwards
        // then sees the UII as open.
        resumeTimer()
        uiiOpen = true
        val signal = ImpressionSignal(0, currentAdHolder.getmData()?.ad?.sessionId ?: "null"
            , "uii_open", null, currentAdHolder.getmData()?.ad?.campaignId ?: "null", null, null)
        UiiOpenSignalTask(signal).execute()
        val oldVal = this.uiiEventHolder
        oldVal.setmData(UiiEvent.OPEN)
        oldVal.notifyObservers()
    }

    private fun registerUnit() {
        val registry = ProcessorRegistry.instance
        this.registry = registry
        if (registry != null) {
            // putIfAbsent keeps any existing queue and the first controller registered for the
            // unit id. The weak reference does not keep this controller reachable.
            registry.unitAdQueues.putIfAbsent(unitConfig.unitId, ArrayDeque())
            registry.unitControllers.putIfAbsent(unitConfig.unitId, WeakReference(this))
        }
    }

    companion object {

        private const val TAG = "AdUnitController"
    }
}
