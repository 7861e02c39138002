/*
 * ProcessorInitializer runs before AppOpenManager is built, so the storage path and registry exist
 * before the first resume calls fetchAd; the manager lives as long as the application.
 */
package com.ixlefen.livevideochat.videocall;

import android.app.Application;

import app.video.chat.common.ProcessorInitializer;

/**
 * The application: readies the shared ad registry before any screen loads an ad, and holds the
 * app-open ad manager.
 */
public class Myapp extends Application {
    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        new ProcessorInitializer(this);
        appOpenManager = new AppOpenManager(this);
    }

    public AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }
}
