/* Stand-in for the ad SDK's ad-screen signal (the real SDK can't be had here). */
package com.greedygame.core.signals;

public final class UiiClickSignal extends Signal {
  public UiiClickSignal(long ts, String sessionId, String type, String extra, String campaignId, String partner) {
    super("uii", ts, sessionId, type, extra, campaignId);
    put("partner", partner);
  }
}
