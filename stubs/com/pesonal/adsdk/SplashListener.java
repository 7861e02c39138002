/* Stand-in for the splash SDK's listener (the real SDK can't be had here). */
package com.pesonal.adsdk;

import org.json.JSONObject;

public interface SplashListener {
  /** Update: the app's new version is at url. */
  void onUpdate(String url);

  /** Redirect: a new app is at url. */
  void onRedirect(String url);

  /** Restart the splash. */
  void onReload();

  /** Normal start. */
  void onSuccess();

  /** Extra data from the app settings. */
  void onGetExtraData(JSONObject response);
}
