/* Stand-in for the ad SDK's impression signal (the real SDK can't be had here). */
package com.greedygame.core.signals;

import com.greedygame.core.adview.modals.UnitConfig;

public final class ImpressionSignal extends Signal {
  public ImpressionSignal(long ts, String sessionId, String type, String extra, String campaignId, String partner,
      UnitConfig.LoadTiming timing) {
    super("impression", ts, sessionId, type, extra, campaignId);
    put("partner", partner);
    if (timing != null) put("load_time", timing.loadTimeMs);
  }
}
