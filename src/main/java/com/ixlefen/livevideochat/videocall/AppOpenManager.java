/*
 * Registers itself for every activity's lifecycle, so each resume records the front activity and
 * calls fetchAd. fetchAd does nothing before GreedyGameAds.INSTANCE exists or while a valid ad is
 * loaded; otherwise it obtains the unit's controller once, subscribes to its Uii events, and
 * loads. showAd parks its callback in pendingCallback, which that subscriber runs on CLOSE.
 */
package com.ixlefen.livevideochat.videocall;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.greedygame.core.GreedyGameAds;

import java.lang.ref.WeakReference;

import app.ad.core.init.event.UiiEvent;
import app.ad.core.launch.LaunchMode;
import app.ad.init.AdUnitController;
import app.video.chat.common.AppOpenAdCallback;

/**
 * The app-open ad of unit UNIT_ID, through the ad stack: loaded whenever a screen comes to the
 * front once the ad SDK is initialised, shown on the ad screen by showAd. It also keeps track of
 * the screen in front.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static final String UNIT_ID = "float-7412";

    /**
     * Weak, so a finished activity can be collected; static, so the back-press helpers reach it
     * without an instance. It reads null until the first resume.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private AdUnitController controller;
    private AppOpenAdCallback pendingCallback;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public boolean isAdAvailable() {
        return controller != null && controller.isAdLoaded() && controller.isCurrentAdValid();
    }

    public void fetchAd() {
        if (GreedyGameAds.INSTANCE == null || isAdAvailable()) {
            return;
        }
        if (controller == null) {
            controller = GreedyGameAds.controllerFor(UNIT_ID);
            // Added only when the controller is created, so repeated fetches do not stack
            // observers.
            controller.getUiiEventHolder().addObserver(event -> {
                if (event == UiiEvent.CLOSE && pendingCallback != null) {
                    // Cleared before the call, so a second CLOSE cannot run the same callback
                    // twice.
                    AppOpenAdCallback callback = pendingCallback;
                    pendingCallback = null;
                    callback.onAdDismissed();
                }
            });
        }
        controller.loadAd();
    }

    /** Shows the loaded ad, the callback moving on once it closes; without one, moves on at once. */
    public void showAd(AppOpenAdCallback callback) {
        if (!isAdAvailable()) {
            // Moves on before fetching, so the user never waits for a load; the fetch readies an
            // ad for the next showAd.
            callback.onAdDismissed();
            fetchAd();
            return;
        }
        pendingCallback = callback;
        controller.fireImpression(false);
        controller.showUii(LaunchMode.APP_OPEN);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        fetchAd();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
