/*
 * A single Runnable chain on a main-looper Handler drives the count, and both the public methods
 * and onTick change remaining and running. After onFinish, start reloads the full interval, so the
 * timer repeats until cancelled.
 */
package kit.ui.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts an interval down on the main thread in ticks; at its end onFinish runs and the count
 * starts again. A paused timer keeps what remains for resume.
 */
public abstract class RefreshTimer {
  private final long interval;
  private final long tick;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable ticker = this::onTick;
  private long remaining;
  private boolean running;

  protected RefreshTimer(long interval, long tick) {
    this.interval = interval;
    this.tick = tick;
  }

  protected abstract void onFinish();

  public void start() {
    // Pausing first drops any pending tick, so start restarts from the full interval instead of
    // running two chains.
    pause();
    remaining = interval;
    resume();
  }

  public void pause() {
    handler.removeCallbacks(ticker);
    running = false;
  }

  public void resume() {
    // A cancelled timer has nothing remaining, so resume does nothing until start; a running timer
    // is not posted twice.
    if (running || remaining <= 0) return;
    running = true;
    // For example, interval 2500 and tick 1000 wait 1000, 1000, then 500 before onFinish.
    handler.postDelayed(ticker, Math.min(tick, remaining));
  }

  public void cancel() {
    pause();
    remaining = 0;
  }

  public long getRemaining() {
    return remaining;
  }

  private void onTick() {
    remaining -= Math.min(tick, remaining);
    if (remaining > 0) {
      handler.postDelayed(ticker, Math.min(tick, remaining));
      return;
    }
    running = false;
    onFinish();
    start();
  }
}
