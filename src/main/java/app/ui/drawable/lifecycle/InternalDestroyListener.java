/*
 * A single-method callback, so a lambda can stand in for it.
 */
package app.ui.drawable.lifecycle;

/**
 * Hears the ad SDK being destroyed.
 */
public interface InternalDestroyListener {
  void onDestroy();
}
