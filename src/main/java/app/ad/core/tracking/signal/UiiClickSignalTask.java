/*
 * Narrows SignalTask to UiiClickSignal; building the request and sending it come from the
 * superclass.
 */
package app.ad.core.tracking.signal;

import com.greedygame.core.signals.UiiClickSignal;

/**
 * Sends the ad screen's close to the ad server.
 */
public final class UiiClickSignalTask extends SignalTask {
  public UiiClickSignalTask(UiiClickSignal signal) {
    super(signal);
  }
}
