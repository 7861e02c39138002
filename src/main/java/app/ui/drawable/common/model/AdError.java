/*
 * Same three reasons as LoadError, in the same order.
 */
package app.ui.drawable.common.model;

/**
 * Why an ad did not load, as the screens' listeners hear it.
 */
public enum AdError {
  EMPTY_UNIT_ID,
  NO_INTERNET,
  NO_FILL
}
