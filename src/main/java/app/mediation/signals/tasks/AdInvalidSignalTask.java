/*
 * Only passes the signal and its follow-up Runnable to SignalTask's two-argument constructor; all
 * sending happens in SignalTask.
 */
package app.mediation.signals.tasks;

import com.greedygame.core.signals.AdInvalidSignal;

import app.ad.core.tracking.signal.SignalTask;

/**
 * Sends an invalid-ad signal to the ad server, then runs the given follow-up, if any.
 */
public final class AdInvalidSignalTask extends SignalTask {
  public AdInvalidSignalTask(AdInvalidSignal signal, Runnable after) {
    super(signal, after);
  }
}
