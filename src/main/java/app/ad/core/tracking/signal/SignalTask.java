/*
 * Sends HTTP requests to the ad server from one shared background thread. A subclass wraps a
 * Signal, and execute() serialises it with toJson and passes it to request. Other classes also
 * call request directly with their own URL and body.
 */
package app.ad.core.tracking.signal;

import com.greedygame.core.AppConfig;
import com.greedygame.core.signals.Signal;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.core.commons.utils.Logger;

/**
 * Posts one signal to the ad server's /signal, off the main thread.
 */
public abstract class SignalTask {
  /**
   * One thread, so requests run one at a time in submission order, and a slow server delays every
   * later one.
   */
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Signal signal;
  private final Runnable after;

  protected SignalTask(Signal signal) {
    this(signal, null);
  }

  /** after, when given, runs once the signal was sent. */
  protected SignalTask(Signal signal, Runnable after) {
    this.signal = signal;
    this.after = after;
  }

  public void execute() {
    request(AppConfig.serverUrl() + "/signal", signal.toJson(), after);
  }

  /** Sends body with POST (GET when null) to url in the background, then runs after when given. */
  public static void request(String url, String body, Runnable after) {
    executor.execute(() -> {
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        // Writing a body makes HttpURLConnection send POST; without one, getResponseCode below
        // sends a GET.
        if (body != null) {
          connection.setDoOutput(true);
          connection.setRequestProperty("Content-Type", "application/json");
          try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
          }
        }
        Logger.log("SignalTask", url + " answered " + connection.getResponseCode());
        connection.disconnect();
      } catch (Exception e) {
        Logger.log("SignalTask", "[ERROR] " + url, e);
      }
      // Runs on the executor thread after the attempt, whether it succeeded or threw.
      if (after != null) after.run();
    });
  }
}
