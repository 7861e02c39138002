/*
 * Each send starts a new thread for one POST and posts the outcome to a Handler on the main
 * looper, so both BidCallback methods always run on the main thread. The body is
 * String.valueOf(model) in UTF-8, so a null model posts the text null. Connecting and reading each
 * time out after 5 seconds.
 */
package app.ui.drawable.network.api.request;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.ad.network.BidCallback;
import app.ui.drawable.network.api.response.BidResponseWrapper;
import kotlin.jvm.functions.Function1;

/**
 * Posts the model (its toString() is the JSON body) to the ad server off the main thread and
 * answers the callback on the main thread: 204 gives an answer without a body, another 2xx the
 * parsed body; an error status, a body that can't be parsed or a transport fault is a failure.
 */
public final class BidRequest<Q, R> {
  public final String url;
  public final Q model;
  private final Function1<String, R> parser;

  public BidRequest(String url, Q model, Function1<String, R> parser) {
    this.url = url;
    this.model = model;
    this.parser = parser;
  }

  public void send(BidCallback<Q, R> callback) {
    Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      // Stays -1 when the fault comes before any status, so a refused connection reports code -1.
      int code = -1;
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
          out.write(String.valueOf(model).getBytes(StandardCharsets.UTF_8));
        }
        code = connection.getResponseCode();
        // Error statuses go through the catch, e.g. 404 gives a failure wrapper with code 404 and
        // text HTTP 404.
        if (code >= 300) throw new IOException("HTTP " + code);
        String body = read(connection.getInputStream());
        connection.disconnect();
        // A 204 or an empty body skips the parser and gives a null body; a parser exception ends
        // up in the catch as a failure.
        R parsed = code == 204 || body.isEmpty() ? null : parser.invoke(body);
        BidResponseWrapper<R> answer = new BidResponseWrapper<>(code, parsed);
        main.post(() -> callback.handleBidResponse(this, answer));
      } catch (Exception e) {
        // The failure body is the exception message, or the text null when it has none.
        BidResponseWrapper<String> answer = new BidResponseWrapper<>(code, String.valueOf(e.getMessage()));
        main.post(() -> callback.handleBidFailure(this, answer, e));
      }
    }).start();
  }

  private static String read(InputStream in) throws IOException {
    // Try-with-resources closes the stream even when reading fails.
    try (InputStream stream = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      stream.transferTo(out);
      return out.toString(StandardCharsets.UTF_8.name());
    }
  }
}
