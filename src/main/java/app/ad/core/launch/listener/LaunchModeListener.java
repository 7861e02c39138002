package app.ad.core.launch.listener;

/**
 * Marks what launches the ad screen.
 */
public interface LaunchModeListener {
}
