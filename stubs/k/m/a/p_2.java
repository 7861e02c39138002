/* Stand-in for the splash SDK's listener (the real SDK can't be had here). */
package k.m.a;

import org.json.JSONObject;

public interface p_2 {
  /** Update: the app's new version is at url. */
  void a(String url);

  /** Redirect: a new app is at url. */
  void b(String url);

  /** Restart the splash. */
  void b();

  /** Normal start. */
  void a();

  /** Extra data from the app settings. */
  void a(JSONObject response);
}
