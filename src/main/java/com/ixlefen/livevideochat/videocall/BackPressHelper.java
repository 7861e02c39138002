/*
 * Finishes whatever activity AppOpenManager last saw resumed, which may not be the caller; before
 * any resume it does nothing.
 */
package com.ixlefen.livevideochat.videocall;

import android.app.Activity;

/**
 * Back on a screen that hands it here: closes the screen in front.
 */
public final class BackPressHelper {
    public static void handleBackPress() {
        Activity activity = AppOpenManager.getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
