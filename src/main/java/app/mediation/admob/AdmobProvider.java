/*
 * A mutable static slot for an AdHelper, null until assigned.
 */
package app.mediation.admob;

import app.video.chat.common.ads.AdHelper;

/**
 * Holds the app's AdHelper for the AdMob mediations; AdHelper.init sets it.
 */
public final class AdmobProvider {
  public static AdHelper helper;
}
