/* Stand-in for the Mobile Ads SDK's entry point (the real SDK can't be had here): records the start and reports it done. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
  public static boolean initialized;

  public interface OnInitializationCompleteListener {
    void onInitializationComplete(Object initializationStatus);
  }

  /** Initialises Mobile Ads. */
  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    initialized = true;
    // Called at once here; Google's SDK reports an InitializationStatus later.
    listener.onInitializationComplete("ready");
  }
}
