/*
 * Stand-in for the v2 template renderer (the real renderer can't be had here): one shared instance,
 * initialised with a builder; prepare() fetches the template off the main thread, then reports
 * ready or failed on the main thread.
 */
package lib.core.mystique2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.greedygame.core.models.NativeMediatedAsset;
import com.greedygame.mystique2.models.MediationType;

import java.io.File;

import app.mediation.processor.AssetManager;

import lib.core.mystique.ProgressListener;
import lib.core.mystique.TemplateCallback;
import lib.core.mystique.TemplateListener;

public final class MystiqueV2 {
  public static final Companion Companion = new Companion();
  private static final MystiqueV2 instance = new MystiqueV2();
  private Builder builder;

  public void init(Builder builder) {
    this.builder = builder;
  }

  public void prepare() {
    Builder current = builder;
    Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      try {
        File target = new File(current.context.getCacheDir(), "mystique2/" + Integer.toHexString(String.valueOf(current.templateUrl).hashCode()));
        AssetManager.fetch(current.templateUrl, target);
        main.post(() -> {
          current.callback.onTemplateLoaded(target.getAbsolutePath());
          if (current.progressListener != null) current.progressListener.onProgress(1, 1);
          current.listener.onTemplateReady();
        });
      } catch (Exception e) {
        main.post(() -> current.listener.onTemplateFailed("Template download failed: " + e.getMessage()));
      }
    }).start();
  }

  public static final class Companion {
    public MystiqueV2 getInstance() {
      return instance;
    }
  }

  public static final class Builder {
    public final Context context;
    public TemplateListener listener;
    public TemplateCallback callback;
    public NativeMediatedAsset nativeAsset;
    public ProgressListener progressListener;
    public String templateUrl;
    public MediationType mediationType;

    public Builder(Context context) {
      this.context = context;
    }
  }
}
