/*
 * Starts the stub server with its default data, launches the app's launcher screen, then up to
 * five times moves 2000 ms of time forward and follows the next screen started. It prints each
 * move, the screen reached and the signals the server got, and asserts nothing.
 */
package com.ixlefen.livevideochat.videocall;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubAdServer;

/**
 * The app's start (README), not a test: the stub server on 127.0.0.1 over stubs/data, the launcher
 * activity under Robolectric, each screen it moves on to, then the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void start() throws Exception {
    StubAdServer server = TestSupport.server(null);
    Activity screen = TestSupport.launch();
    // At most 5 steps of 2000 ms, so about 10 s of app time; the loop ends sooner once no new
    // screen is started.
    for (int step = 0; step < 5; step++) {
      TestSupport.idleFor(2000);
      Activity next = TestSupport.next(screen);
      if (next == null) break;
      System.out.println("moved on: " + screen.getClass().getSimpleName() + " -> " + next.getClass().getSimpleName());
      screen = next;
    }
    System.out.println("Reached:\n" + TestSupport.describe(screen));
    System.out.println("Signals the ad server received: " + server.signals);
    server.stop();
  }
}
