/*
 * Narrows SignalTask to ImpressionSignal; sending, threading and logging all come from the
 * superclass.
 */
package app.ad.core.tracking.signal;

import com.greedygame.core.signals.ImpressionSignal;

/**
 * Sends an impression to the ad server.
 */
public final class ImpressionSignalTask extends SignalTask {
  public ImpressionSignalTask(ImpressionSignal signal) {
    super(signal);
  }
}
