/* Stand-in for the ad SDK's ad-available signal (the real SDK can't be had here). */
package com.greedygame.core.signals;

public final class AdAvailableSignal extends Signal {
  public AdAvailableSignal(long ts, String sessionId, String type, String extra, String campaignId, int code,
      String detail) {
    super("available", ts, sessionId, type, extra, campaignId);
    put("code", code);
    put("detail", detail);
  }
}
