/*
 * Downloads each URL of a DownloadRequest on a pool of two threads, fetching them one after
 * another within a request. Results come back as a LoadedAsset built from a map of URL to file
 * path, in request order, plus the list of URLs that failed. The listener gets it on the main
 * thread, even when every URL fails.
 */
package app.mediation.processor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.core.commons.assets.DownloadRequest;
import lib.core.commons.assets.LoadedAsset;
import lib.core.commons.utils.HashUtils;

/**
 * Downloads a request's URLs into its folder (each file named by the hash of its URL) off the main
 * thread, and reports the files and the failed URLs to the listener on the main thread.
 */
public final class AssetManager {
  private static final ExecutorService executor = Executors.newFixedThreadPool(2);

  public void download(DownloadRequest request, AssetLoadListener listener) {
    Handler main = new Handler(Looper.getMainLooper());
    executor.execute(() -> {
      Map<String, String> files = new LinkedHashMap<>();
      List<String> failed = new ArrayList<>();
      for (String url : request.urls) {
        // The file name comes from the URL, so the same URL always lands in the same file and a
        // repeat overwrites it.
        File target = new File(request.folder, HashUtils.hash(url));
        try {
          fetch(url, target);
          files.put(url, target.getAbsolutePath());
        } catch (Exception e) {
          // Any failure, a non-200 answer included, only skips this URL; the rest still download.
          failed.add(url);
        }
      }
      LoadedAsset asset = new LoadedAsset(files, failed);
      main.post(() -> listener.onAssetLoaded(asset));
    });
  }

  /**
   * Fetches url into target; an answer other than 200 fails. The file is written aside and moved
   * in whole, so two downloads of one file (two units given the same ad) don't collide.
   */
  public static void fetch(String url, File target) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      if (connection.getResponseCode() != 200) throw new IllegalStateException("HTTP " + connection.getResponseCode());
      target.getParentFile().mkdirs();
      // createTempFile makes an empty file, which is why the copy below needs REPLACE_EXISTING.
      File part = File.createTempFile(target.getName(), ".part", target.getParentFile());
      try (InputStream in = connection.getInputStream()) {
        Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      Files.move(part.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
    } finally {
      connection.disconnect();
    }
  }
}
