/*
 * Two values only; under MANUAL, reloading is left to the listeners.
 */
package kit.ui.drawable.models.ads;

/**
 * AUTO reloads on refresh; MANUAL only publishes the refresh event.
 */
public enum RefreshPolicy {
  AUTO,
  MANUAL
}
