/* Stand-in for the Audience Network SDK's entry point (the real SDK can't be had here): records the start. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
  public static boolean initialized;

  /**
   * Only records the call; the real SDK starts its setup.
   */
  public static void initialize(Context context) {
    initialized = true;
  }
}
