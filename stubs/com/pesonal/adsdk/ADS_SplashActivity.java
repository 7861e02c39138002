/*
 * Stand-in for the splash SDK's base activity (the real SDK can't be had here). checkSettings()
 * reads the app settings (JSON, e.g. stubs/data/settings.json) from the stub server at the setting
 * "stubs.server" and calls exactly one of update (a newer version code), redirect (a redirect URL),
 * restart or the normal start, then hands on the extra data. Settings that can't be read give the
 * normal start.
 */
package com.pesonal.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.greedygame.core.AppConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ADS_SplashActivity extends AppCompatActivity {
  public void checkSettings(Activity activity, int versionCode, SplashListener listener) {
    Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      JSONObject settings;
      try {
        settings = settings();
      } catch (Exception e) {
        settings = new JSONObject();
      }
      JSONObject result = settings;
      main.post(() -> decide(result, versionCode, listener));
    }).start();
  }

  /** The app settings that the stub server at the setting "stubs.server" holds. */
  public static JSONObject settings() throws Exception {
    return new JSONObject(read(AppConfig.serverUrl() + "/settings"));
  }

  private static void decide(JSONObject settings, int versionCode, SplashListener listener) {
    String redirect = settings.optString("redirect_url");
    if (settings.optInt("version_code", versionCode) > versionCode) {
      listener.onUpdate(settings.optString("update_url"));
    } else if (!redirect.isEmpty()) {
      listener.onRedirect(redirect);
    } else if (settings.optBoolean("restart")) {
      listener.onReload();
    } else {
      listener.onSuccess();
    }
    listener.onGetExtraData(settings.optJSONObject("extra") != null ? settings.optJSONObject("extra") : new JSONObject());
  }

  private static String read(String url) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(3000);
    connection.setReadTimeout(3000);
    try (InputStream in = connection.getInputStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toString(StandardCharsets.UTF_8.name());
    } finally {
      connection.disconnect();
    }
  }
}
