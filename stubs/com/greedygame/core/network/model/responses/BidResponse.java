/*
 * Stand-in for the ad SDK's bid answer (the real SDK can't be had here): the ads that the stub ad
 * server returned for one unit.
 */
package com.greedygame.core.network.model.responses;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class BidResponse {
  private final List<Ad> ads;

  public BidResponse(List<Ad> ads) {
    this.ads = ads;
  }

  /** Parses {"ads": [...]}; a missing list stays null, a body that is no JSON object is refused. */
  public static BidResponse fromJson(String body) {
    try {
      JSONArray array = new JSONObject(body).optJSONArray("ads");
      if (array == null) return new BidResponse(null);
      List<Ad> ads = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) ads.add(Ad.fromJson(array.getJSONObject(i)));
      return new BidResponse(ads);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Bid answer is not valid JSON", e);
    }
  }

  public List<Ad> getAds() {
    return ads;
  }
}
