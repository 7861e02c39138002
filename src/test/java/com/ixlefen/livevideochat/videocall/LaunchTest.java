/*
 * Checks that launching the app opens CANDY_ProgressbarActivity, that this splash finishes by
 * itself and that the screen it starts next is CANDY_StartActivity. Each test first resets shared
 * state and starts a stub ad server with default data, which tearDown stops.
 */
package com.ixlefen.livevideochat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  private StubAdServer server;

  @Before
  public void setUp() throws Exception {
    TestSupport.reset();
    server = TestSupport.server(null);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void launcherShowsSplashThenStartScreen() {
    Activity splash = TestSupport.launch();
    assertEquals(CANDY_ProgressbarActivity.class, splash.getClass());
    // The splash must finish on its own; only then is the screen it started read.
    TestSupport.await("the splash to move on", splash::isFinishing);
    assertEquals(CANDY_StartActivity.class, TestSupport.next(splash).getClass());
  }
}
