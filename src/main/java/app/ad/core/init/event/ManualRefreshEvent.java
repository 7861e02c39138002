package app.ad.core.init.event;

/**
 * Published when a unit with the MANUAL policy is due for a refresh.
 */
public final class ManualRefreshEvent {
}
