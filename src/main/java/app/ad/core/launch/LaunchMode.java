/*
 * Plain enum of three modes, INTERSTITIAL, APP_OPEN and UII, with no behavior.
 */
package app.ad.core.launch;

/**
 * How the ad screen is launched.
 */
public enum LaunchMode {
  INTERSTITIAL,
  APP_OPEN,
  UII
}
