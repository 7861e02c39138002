/*
 * Takes an ImpressionSignal, like ImpressionSignalTask, and sends it unchanged through
 * SignalTask's shared executor.
 */
package app.ad.core.tracking.signal;

import com.greedygame.core.signals.ImpressionSignal;

/**
 * Sends the ad screen's open to the ad server.
 */
public final class UiiOpenSignalTask extends SignalTask {
  public UiiOpenSignalTask(ImpressionSignal signal) {
    super(signal);
  }
}
