/*
 * Stand-in for the ad SDK's template description (the real SDK can't be had here): the template's
 * version ("v1" or "v2"; none for an ad without a template), its URL and, once fetched, the local file it was stored in.
 */
package com.greedygame.core.network.model.responses;

import org.json.JSONObject;

public final class TemplateMeta {
  private final String version;
  private final String url;
  private String filePath;

  public TemplateMeta(String version, String url) {
    this.version = version;
    this.url = url;
  }

  static TemplateMeta fromJson(JSONObject json) {
    return json == null ? new TemplateMeta(null, null) : new TemplateMeta(json.optString("version", null), json.optString("url", null));
  }

  public String getVersion() {
    return version;
  }

  public String getUrl() {
    return url;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }
}
