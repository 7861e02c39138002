/*
 * The unit-level counterpart of AdError, with the same three reasons.
 */
package kit.ui.drawable.models.ads;

/**
 * Why a unit's ad did not load.
 */
public enum LoadError {
  EMPTY_UNIT_ID,
  NO_INTERNET,
  NO_FILL
}
