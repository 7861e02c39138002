/*
 * Stand-in for the consent SDK (the real SDK can't be had here): its preferences ("user_status"
 * tells that the user must be asked, stored when it is built from the app settings' field
 * "consent_required" on the stub server; settings that can't be read leave it as it was), and a
 * two-choice consent form shown after the progress dialog.
 */
package com.consent.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.pesonal.adsdk.ADS_SplashActivity;

public final class ConsentManager {
  private final Context context;
  public final String publisherId;
  public final String privacyLink;

  public ConsentManager(Context context, String publisherId, String privacyLink) {
    this.context = context;
    this.publisherId = publisherId;
    this.privacyLink = privacyLink;
    try {
      boolean ask = ADS_SplashActivity.settings().optBoolean("consent_required");
      getPreferences(context).edit().putBoolean("user_status", ask).commit();
    } catch (Exception e) {
      // unreadable settings: "user_status" stays as it was
    }
  }

  /** The consent preferences. */
  public static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
  }

  /** Shows the progress dialog, then the form; the choice goes to the callback. */
  public void checkConsent(ConsentCallback callback) {
    if (ProgressHolder.dialog != null) ProgressHolder.dialog.show();
    new AlertDialog.Builder(context)
        .setTitle("Personalised ads?")
        .setMessage("Privacy policy: " + privacyLink)
        .setCancelable(false)
        .setPositiveButton("Yes", (dialog, which) -> callback.onResult(true))
        .setNegativeButton("No", (dialog, which) -> callback.onResult(false))
        .show();
  }

  /** The form's answer. */
  public interface ConsentCallback {
    void onResult(boolean personalised);
  }

  /** Holds the progress dialog. */
  public static final class ProgressHolder {
    public static ProgressDialog dialog;
  }
}
