/*
 * Callback pair that receives the LaunchMode with which the ad screen opened or closed.
 */
package app.ad.core.init.listener;

import app.ad.core.launch.LaunchMode;

/**
 * Hears the ad screen open and close.
 */
public interface UiiListener {
  void onUiiOpen(LaunchMode launchMode);

  void onUiiClose(LaunchMode launchMode);
}
