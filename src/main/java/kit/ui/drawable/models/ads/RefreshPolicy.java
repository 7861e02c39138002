package kit.ui.drawable.models.ads;

/**
 * AUTO reloads on refresh; MANUAL only publishes the refresh event. The controller branches on the
 * ordinals.
 */
public enum RefreshPolicy {
  AUTO,
  MANUAL
}
