/* Stand-in for the ad SDK's invalid-ad signal (the real SDK can't be had here). */
package com.greedygame.core.signals;

public final class AdInvalidSignal extends Signal {
  public AdInvalidSignal(long ts, String sessionId, String type, String extra, String campaignId, String reason) {
    super("invalid", ts, sessionId, type, extra, campaignId);
    put("reason", reason);
  }

  public AdInvalidSignal(long ts, String sessionId, String type, String extra, String campaignId, String reason,
      int code, String detail) {
    this(ts, sessionId, type, extra, campaignId, reason);
    put("code", code);
    put("detail", detail);
  }
}
