/*
 * Stand-in for the ad SDK's tracking signal (the real SDK can't be had here): the JSON body that a
 * signal task posts to the ad server.
 */
package com.greedygame.core.signals;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Signal {
  private final JSONObject body = new JSONObject();

  protected Signal(String name, long ts, String sessionId, String type, String extra, String campaignId) {
    put("signal", name);
    put("ts", ts == 0L ? System.currentTimeMillis() : ts);
    put("session_id", sessionId);
    put("type", type);
    put("extra", extra);
    put("campaign_id", campaignId);
  }

  protected final void put(String key, Object value) {
    try {
      body.put(key, value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public final String toJson() {
    return body.toString();
  }
}
