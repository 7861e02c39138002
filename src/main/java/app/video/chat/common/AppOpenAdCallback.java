/*
 * AppOpenManager calls onAdDismissed either when the ad closes or at once when none is ready, so
 * every path leads to CANDY_StartActivity and finishes the calling activity.
 */
package app.video.chat.common;

import android.app.Activity;
import android.content.Intent;

import com.ixlefen.livevideochat.videocall.CANDY_StartActivity;

/**
 * After the app-open ad (or without one): moves on to the start screen and closes the splash.
 */
public class AppOpenAdCallback {
    private final Activity activity;

    public AppOpenAdCallback(Activity activity) {
        this.activity = activity;
    }

    public void onAdDismissed() {
        activity.startActivity(new Intent(activity, CANDY_StartActivity.class));
        activity.finish();
    }
}
