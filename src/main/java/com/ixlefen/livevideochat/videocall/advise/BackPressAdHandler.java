/*
 * Reads the static interstitialAd on CANDY_AdviceFirst_Activity, null-checked because it is set
 * elsewhere, and finishes the front activity whether or not an ad showed; with no front activity,
 * nothing happens.
 */
package com.ixlefen.livevideochat.videocall.advise;

import android.app.Activity;

import com.ixlefen.livevideochat.videocall.AppOpenManager;

/**
 * Back on an advise screen: shows the shared interstitial when it is loaded, then closes the screen
 * in front.
 */
public final class BackPressAdHandler {
    public static void handle() {
        Activity activity = AppOpenManager.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (CANDY_AdviceFirst_Activity.interstitialAd != null && CANDY_AdviceFirst_Activity.interstitialAd.isAdLoaded()) {
            CANDY_AdviceFirst_Activity.interstitialAd.show();
        }
        activity.finish();
    }
}
