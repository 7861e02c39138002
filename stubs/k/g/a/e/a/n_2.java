/* Stand-in for the Mobile Ads SDK's entry point (the real SDK can't be had here): records the start and reports it done. */
package k.g.a.e.a;

import android.content.Context;

public final class n_2 {
  public static boolean initialized;

  public interface Listener {
    void a(Object initializationStatus);
  }

  /** Initialises Mobile Ads. */
  public static void a(Context context, Listener listener) {
    initialized = true;
    listener.a("ready");
  }
}
