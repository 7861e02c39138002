/*
 * Stand-in for the consent SDK (the real SDK can't be had here): its preferences ("user_status"
 * tells that the user must be asked, stored when it is built from the app settings' field
 * "consent_required" on the stub server; settings that can't be read leave it as it was), and a
 * two-choice consent form shown after the progress dialog.
 */
package k.f.a;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.pesonal.adsdk.ADS_SplashActivity;

public final class i_2 {
  private final Context context;
  public final String publisherId;
  public final String privacyLink;

  public i_2(Context context, String publisherId, String privacyLink) {
    this.context = context;
    this.publisherId = publisherId;
    this.privacyLink = privacyLink;
    try {
      boolean ask = ADS_SplashActivity.settings().optBoolean("consent_required");
      a(context).edit().putBoolean("user_status", ask).commit();
    } catch (Exception e) {
      // unreadable settings: "user_status" stays as it was
    }
  }

  /** The consent preferences. */
  public static SharedPreferences a(Context context) {
    return context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
  }

  /** Shows the progress dialog, then the form; the choice goes to the callback. */
  public void a(b callback) {
    if (a_2.a != null) a_2.a.show();
    new AlertDialog.Builder(context)
        .setTitle("Personalised ads?")
        .setMessage("Privacy policy: " + privacyLink)
        .setCancelable(false)
        .setPositiveButton("Yes", (dialog, which) -> callback.a(true))
        .setNegativeButton("No", (dialog, which) -> callback.a(false))
        .show();
  }

  /** The form's answer. */
  public interface b {
    void a(boolean personalised);
  }

  /** Holds the progress dialog. */
  public static final class a_2 {
    public static ProgressDialog a;
  }
}
