/*
 * Stand-in for the ad SDK's partner model (the real SDK can't be had here): the mediation partner
 * of one ad, read from the stub ad server's bid answer.
 */
package com.greedygame.core.network.model.responses;

import org.json.JSONObject;

public final class Partner {
  private final String name;
  private final String placementId;
  private final Integer bannerType;

  public Partner(String name, String placementId, Integer bannerType) {
    this.name = name;
    this.placementId = placementId;
    this.bannerType = bannerType;
  }

  static Partner fromJson(JSONObject json) {
    if (json == null) return null;
    Integer bannerType = json.has("banner_type") ? json.optInt("banner_type") : null;
    return new Partner(json.optString("name", null), json.optString("placement_id", null), bannerType);
  }

  public String getName() {
    return name;
  }

  public String getPlacementId() {
    return placementId;
  }

  public Integer getBannerType() {
    return bannerType;
  }
}
