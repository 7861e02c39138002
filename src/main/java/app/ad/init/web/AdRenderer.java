/*
 * Turns an ad's HTML content into a WebView and records it in s2sAds under the ad's session id.
 * All checks run first and every failure is gathered, so the listener hears every reason in one
 * onErrors call.
 */
package app.ad.init.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.network.model.responses.Ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.mediation.models.validation.ValidationListener;

/**
 * Renders S2S ads: the ad's HTML content goes into a WebView that is kept by session id until the
 * unit releases the ad. The outcome reaches the ValidationListener on the main thread, after the
 * caller has sized the view.
 */
public final class AdRenderer {
  public static final AdRenderer INSTANCE = new AdRenderer();
  /**
   * Entries stay until something removes them; a second render of the same session id replaces the
   * earlier view.
   */
  public static final Map<String, WebView> s2sAds = new ConcurrentHashMap<>();

  public void render(Ad ad, ValidationListener listener) {
    renderBanner(ad, listener);
  }

  /** The ad's view, or null when it can't be rendered (the listener hears why). */
  public WebView renderBanner(Ad ad, ValidationListener listener) {
    Handler main = new Handler(Looper.getMainLooper());
    List<String> errors = new ArrayList<>();
    GreedyGameAds sdk = GreedyGameAds.INSTANCE;
    if (sdk == null) errors.add("SDK not initialised");
    String content = ad.getNativeMediatedAsset().getContent();
    // A rough HTML check: content with no '<' character, such as plain text, fails.
    if (content == null || !content.contains("<")) errors.add("Ad content is not HTML");
    if (!errors.isEmpty()) {
      // Posting puts the callback on a later main-loop turn, even when renderBanner runs on the
      // main thread, so it never fires before the caller returns.
      main.post(() -> listener.onErrors(errors));
      return null;
    }
    WebView view = new WebView(sdk.getAppConfig().getContext());
    view.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    s2sAds.put(ad.getSessionId(), view);
    main.post(listener::onSuccess);
    return view;
  }
}
