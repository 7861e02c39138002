/*
 * Stand-in for the v1 template renderer (the real renderer can't be had here): prepare() fetches
 * each template file to its path off the main thread, then reports ready or failed on the main
 * thread.
 */
package lib.core.mystique;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.greedygame.core.models.NativeMediatedAsset;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public final class Mystique {
  private final Builder builder;

  private Mystique(Builder builder) {
    this.builder = builder;
  }

  public void prepare() {
    Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      int done = 0;
      try {
        for (Map.Entry<String, String> entry : builder.assetUrls.entrySet()) {
          fetch(entry.getValue(), new File(entry.getKey()));
          int count = ++done;
          main.post(() -> {
            builder.callback.onTemplateLoaded(entry.getKey());
            if (builder.progressListener != null) builder.progressListener.onProgress(count, builder.assetUrls.size());
          });
        }
        main.post(builder.listener::onTemplateReady);
      } catch (Exception e) {
        main.post(() -> builder.listener.onTemplateFailed("Template download failed: " + e.getMessage()));
      }
    }).start();
  }

  /** Fetches url into target; an answer other than 200 fails. */
  public static void fetch(String url, File target) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      if (connection.getResponseCode() != 200) throw new IllegalStateException("HTTP " + connection.getResponseCode());
      target.getParentFile().mkdirs();
      try (InputStream in = connection.getInputStream()) {
        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    } finally {
      connection.disconnect();
    }
  }

  public static final class Builder {
    public final Context context;
    public TemplateListener listener;
    public TemplateCallback callback;
    public HashMap<String, String> assetUrls = new HashMap<>();
    public NativeMediatedAsset nativeAsset;
    public ProgressListener progressListener;

    public Builder(Context context) {
      this.context = context;
    }

    public Mystique build() {
      return new Mystique(this);
    }
  }
}
