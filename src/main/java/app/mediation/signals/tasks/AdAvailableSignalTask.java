/*
 * Adds no behaviour of its own: send simply calls the inherited execute, so delivery is entirely
 * SignalTask's work.
 */
package app.mediation.signals.tasks;

import com.greedygame.core.signals.AdAvailableSignal;

import app.ad.core.tracking.signal.SignalTask;

/**
 * Sends an ad-available signal to the ad server.
 */
public final class AdAvailableSignalTask extends SignalTask {
  public AdAvailableSignalTask(AdAvailableSignal signal) {
    super(signal);
  }

  public void send() {
    execute();
  }
}
