/*
 * Stand-in for the ad SDK's configuration (the real SDK can't be had here): the context, app id,
 * partner flags, storage paths, the ad screen manager and the ad server address. The address is the
 * setting "stubs.server" (a system property), which points at the stub ad server on this machine.
 */
package com.greedygame.core;

import android.content.Context;

import com.greedygame.core.uii.UiiManager;

import java.io.File;

public final class AppConfig {
  /** Folder that ad images and templates are downloaded into. */
  public static String basePath;

  private final Context context;
  private final String appId;
  private final UiiManager uiiManager;
  public boolean admobEnabled = true;
  public boolean facebookEnabled = true;
  public boolean mopubEnabled = true;

  private AppConfig(Builder builder) {
    this.context = builder.context.getApplicationContext();
    this.appId = builder.appId;
    this.uiiManager = new UiiManager(this.context);
    basePath = new File(this.context.getFilesDir(), "greedygame").getAbsolutePath();
  }

  public static String serverUrl() {
    return System.getProperty("stubs.server", "http://127.0.0.1:8686");
  }

  /** The application context. */
  public Context getContext() {
    return context;
  }

  public UiiManager getUiiManager() {
    return uiiManager;
  }

  public String getAppId() {
    return appId;
  }

  public String getMediationBasePath() {
    return basePath + File.separator + "mediation";
  }

  public boolean isAdmobEnabled() {
    return admobEnabled;
  }

  public boolean isFacebookEnabled() {
    return facebookEnabled;
  }

  public boolean isMopubEnabled() {
    return mopubEnabled;
  }

  public static final class Builder {
    private final Context context;
    private String appId;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder withAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public AppConfig build() {
      return new AppConfig(this);
    }
  }
}
