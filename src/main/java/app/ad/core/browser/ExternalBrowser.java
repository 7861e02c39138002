/*
 * Opens a URL in whatever activity handles a VIEW intent for it. When no such activity exists, it
 * logs the URL instead of throwing.
 */
package app.ad.core.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import lib.core.commons.utils.Logger;

/**
 * Opens a link in the browser.
 */
public final class ExternalBrowser {
  public static void open(Context context, String url) {
    // NEW_TASK lets this start from a context that is not an activity, such as the application
    // context.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Logger.log("ExtBrowser", "[ERROR] No browser for " + url);
    }
  }
}
