/*
 * Stand-in for the ad SDK's ad model (the real SDK can't be had here): one ad of a bid answer of
 * the stub ad server, with its ids, partner, template, native asset and tracking data.
 */
package com.greedygame.core.network.model.responses;

import com.greedygame.core.models.NativeMediatedAsset;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Ad {
  private String sessionId;
  private String campaignId;
  private Partner partner;
  private TemplateMeta templateMeta;
  private NativeMediatedAsset nativeMediatedAsset;
  private Map<String, String> assetData;
  private final List<String> impressionUrls = new ArrayList<>();
  private Long refreshInterval;
  private String engagementUrl;
  private boolean openExternal;
  private boolean clickable = true;
  private long ttl = 3600000L;
  /** Clicks recorded by recordClick(): whether the last one opened outside the app, and when its load began. */
  public int clicks;
  public boolean lastClickExternal;
  public long lastClickRequestTimestamp;

  public static Ad fromJson(JSONObject json) {
    Ad ad = new Ad();
    ad.sessionId = json.optString("session_id", null);
    ad.campaignId = json.optString("campaign_id", null);
    ad.partner = Partner.fromJson(json.optJSONObject("partner"));
    ad.templateMeta = TemplateMeta.fromJson(json.optJSONObject("template"));
    ad.nativeMediatedAsset = new NativeMediatedAsset(json.optString("content", null), json.optBoolean("unit_external"));
    JSONObject data = json.optJSONObject("asset_data");
    if (data != null) {
      ad.assetData = new LinkedHashMap<>();
      for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
        String key = keys.next();
        ad.assetData.put(key, data.optString(key));
      }
    }
    JSONArray urls = json.optJSONArray("impression_urls");
    for (int i = 0; urls != null && i < urls.length(); i++) ad.impressionUrls.add(urls.optString(i));
    ad.refreshInterval = json.has("refresh_interval") ? json.optLong("refresh_interval") : null;
    ad.engagementUrl = json.optString("engagement_url", null);
    ad.openExternal = json.optBoolean("external");
    ad.ttl = json.optLong("ttl", ad.ttl);
    ad.clickable = json.optBoolean("clickable", true);
    return ad;
  }

  /** An ad without a named partner can't be prepared. */
  public boolean isValid() {
    return partner != null && partner.getName() != null;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getCampaignId() {
    return campaignId;
  }

  public Partner getPartner() {
    return partner;
  }

  public TemplateMeta getTemplateMeta() {
    return templateMeta;
  }

  public NativeMediatedAsset getNativeMediatedAsset() {
    return nativeMediatedAsset;
  }

  public Map<String, String> getAssetData() {
    return assetData;
  }

  public boolean isClickable() {
    return clickable;
  }

  public long getTtl() {
    return ttl;
  }

  public List<String> getImpressionUrls() {
    return impressionUrls;
  }

  /** Refresh interval in ms, or null when the ad names none. */
  public Long getRefreshInterval() {
    return refreshInterval;
  }

  public String getEngagementUrl() {
    return engagementUrl;
  }

  /** Whether the engagement URL opens outside the app. */
  public boolean isOpenExternal() {
    return openExternal;
  }

  /** The asset this ad shows in the given unit. */
  public NativeMediatedAsset getAssetForUnit(String unitId) {
    return nativeMediatedAsset;
  }

  public void recordClick(boolean isExternal, long requestTimestamp) {
    lastClickExternal = isExternal;
    lastClickRequestTimestamp = requestTimestamp;
  }

  /** Counts the recorded click. */
  public void countClick() {
    clicks++;
  }
}
