/*
 * Fires a GET to the URL with each param appended, through SignalTask.request, with no body and no
 * follow-up.
 */
package app.ad.core.tracking.url;

import android.net.Uri;

import java.util.Map;

import app.ad.core.tracking.signal.SignalTask;

/**
 * Calls one of an ad's impression URLs, with the params added to its query.
 */
public final class ImpressionUrlTask {
  private final String url;
  private final Map<String, String> params;

  public ImpressionUrlTask(String url, Map<String, String> params) {
    this.url = url;
    this.params = params;
  }

  public void execute() {
    Uri.Builder builder = Uri.parse(url).buildUpon();
    // appendQueryParameter encodes each key and value and keeps the URL's own query: a query a=1
    // with param b=2 becomes a=1&b=2.
    for (Map.Entry<String, String> param : params.entrySet()) {
      builder.appendQueryParameter(param.getKey(), param.getValue());
    }
    SignalTask.request(builder.build().toString(), null, null);
  }
}
