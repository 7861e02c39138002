/*
 * Stand-in for the ad SDK's native asset (the real SDK can't be had here): the HTML content of an
 * S2S ad, the native fields (title, icon, image, ...) attached from the ad's asset data, and the
 * flag that lets the unit open its engagement link outside the app.
 */
package com.greedygame.core.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NativeMediatedAsset {
  private final String content;
  private final boolean openExternal;
  private Map<String, String> assetData;

  public NativeMediatedAsset(String content, boolean openExternal) {
    this.content = content;
    this.openExternal = openExternal;
  }

  public String getContent() {
    return content;
  }

  public Map<String, String> getAssetData() {
    return assetData;
  }

  public void setAssetData(Map<String, String> assetData) {
    this.assetData = assetData;
  }

  /** A native ad needs at least its title. */
  public boolean isValid() {
    return assetData != null && assetData.get("title") != null && !assetData.get("title").isEmpty();
  }

  /** The icon and image URLs that the native ad shows. */
  public List<String> getImageUrls() {
    List<String> urls = new ArrayList<>();
    if (assetData != null) {
      for (String key : new String[] {"icon", "image"}) {
        if (assetData.get(key) != null) urls.add(assetData.get(key));
      }
    }
    return urls;
  }

  /** Whether the engagement link may open in the browser. */
  public boolean isOpenExternal() {
    return openExternal;
  }
}
