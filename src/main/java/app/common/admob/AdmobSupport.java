/*
 * Holds one compile-time constant, VERSION_CODE, and no behavior.
 */
package app.common.admob;

/**
 * The Mobile Ads version the AdMob mediations are built against.
 */
public final class AdmobSupport {
  public static final int VERSION_CODE = 12451000;
}
