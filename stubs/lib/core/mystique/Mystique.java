/*
 * Stand-in for the v1 template renderer (the real renderer can't be had here): prepare() fetches
 * each template file to its path off the main thread (with the app's AssetManager.fetch), then
 * reports ready or failed on the main thread.
 */
package lib.core.mystique;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.greedygame.core.models.NativeMediatedAsset;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.mediation.processor.AssetManager;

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
          AssetManager.fetch(entry.getValue(), new File(entry.getKey()));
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
