/*
 * Stand-in for the ad SDK's bid request body (the real SDK can't be had here).
 */
package com.greedygame.core.models;

import org.json.JSONException;
import org.json.JSONObject;

public final class BidModel {
  public final String appId;
  public final String unitId;
  public final String previousSessionId;
  public final boolean manualRefresh;

  public BidModel(String appId, String unitId, String previousSessionId, boolean manualRefresh) {
    this.appId = appId;
    this.unitId = unitId;
    this.previousSessionId = previousSessionId;
    this.manualRefresh = manualRefresh;
  }

  /** The JSON body that is posted to the ad server. */
  @Override
  public String toString() {
    try {
      return new JSONObject().put("app_id", appId).put("unit_id", unitId)
          .put("previous_session_id", previousSessionId).put("manual_refresh", manualRefresh).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
