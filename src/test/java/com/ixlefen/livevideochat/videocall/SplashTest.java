/*
 * Robolectric tests of the launcher screen. Each test serves chosen app settings from the stub ad
 * server, launches the app, and runs the main looper until the screen either finishes or shows a
 * dialog, then checks where it went. Normal settings must start the stubbed SDKs and lead to
 * CANDY_StartActivity. An update_url with a higher version_code, or a redirect_url, gives a dialog
 * whose button opens that link. A restart flag starts CANDY_ProgressbarActivity, and settings that
 * aren't JSON fall back to the normal start. setUp clears static ad state before every test, and
 * tearDown stops the server that every test must have started.
 */
package com.ixlefen.livevideochat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.uii.GreedyGameActivity;

import io.fabric.sdk.android.Fabric;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
  /**
   * Every test must set this, through splash or TestSupport.server, because tearDown stops it
   * unconditionally.
   */
  private StubAdServer server;

  @Before
  public void setUp() {
    TestSupport.reset();
  }

  @After
  public void tearDown() {
    // Stopping the server here ends it even when an assertion failed part-way through the test.
    server.stop();
  }

  /**
   * Serves the stub data's own inventory (the null) with the given settings text, and launches the
   * app. It waits up to 10 s until the screen has either finished or shown any dialog, so the
   * caller then looks at which of the two happened.
   */
  private Activity splash(String settings) throws Exception {
    server = TestSupport.server(null, settings);
    Activity splash = TestSupport.launch();
    // Either outcome ends the wait: finishing means the settings sent the screen on, and a dialog
    // means it stopped to ask.
    TestSupport.await("the settings", () -> splash.isFinishing() || ShadowDialog.getLatestDialog() != null);
    return splash;
  }

  @Test
  public void normalStartStartsTheKitsAndMovesOnToTheStartScreen() throws Exception {
    // version_code 1 with an extra object is expected to raise neither the update dialog nor the
    // install dialog, so the screen goes straight on.
    Activity splash = splash("{\"version_code\": 1, \"extra\": {\"k\": \"v\"}}");
    // These three checks read static state that the stubbed SDKs set once the start has called
    // them.
    assertFalse(Fabric.kits.isEmpty());
    assertTrue(AudienceNetworkAds.initialized);
    assertTrue(MobileAds.initialized);
    assertTrue(splash.isFinishing());
    // TestSupport.next builds the activity from the splash's next started intent; if nothing was
    // started it returns null, and getClass then throws.
    assertEquals(CANDY_StartActivity.class, TestSupport.next(splash).getClass());
  }

  @Test
  public void updateDialogOpensItsLink() throws Exception {
    // version_code 2 with an update_url must stop the splash at the update dialog instead of
    // letting it finish.
    Activity splash = splash("{\"version_code\": 2, \"update_url\": \"https://play.example/new\"}");
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView button = dialog.findViewById(R.id.update);
    assertEquals("Update Now", button.getText().toString());
    assertEquals(View.GONE, dialog.findViewById(R.id.txt_decription).getVisibility());
    // The click must start an ACTION_VIEW intent for exactly the update_url, and the splash itself
    // has to stay open behind it.
    button.performClick();
    Intent intent = shadowOf(splash).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://play.example/new", intent.getDataString());
    assertFalse(splash.isFinishing());
  }

  @Test
  public void redirectShowsTheInstallDialog() throws Exception {
    // The version_code matches the normal start, so only redirect_url brings up the dialog, whose
    // button reads Install Now instead of Update Now.
    Activity splash = splash("{\"version_code\": 1, \"redirect_url\": \"https://play.example/other\"}");
    TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.update);
    assertEquals("Install Now", button.getText().toString());
    button.performClick();
    assertEquals("https://play.example/other", shadowOf(splash).getNextStartedActivity().getDataString());
  }

  @Test
  public void restartRelaunchesTheSplash() throws Exception {
    // A restart flag must finish the splash and start CANDY_ProgressbarActivity; the intent is
    // only checked by class name and is never created.
    Activity splash = splash("{\"version_code\": 1, \"restart\": true}");
    assertTrue(splash.isFinishing());
    assertEquals(CANDY_ProgressbarActivity.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void unreadableSettingsGiveTheNormalStart() throws Exception {
    // Text that isn't JSON must not stop the start: the splash is expected to go on exactly as
    // with normal settings.
    Activity splash = splash("not json");
    assertEquals(CANDY_StartActivity.class, TestSupport.next(splash).getClass());
  }

  @Test
  public void loadedAppOpenAdShowsBeforeTheStartScreen() throws Exception {
    // The stub data is used as it is, and the server is started before the app-open fetch below.
    server = TestSupport.server(null);
    // reset cleared GreedyGameAds.INSTANCE, so the ad SDK stub gets a configuration again here
    // before anything fetches.
    GreedyGameAds.Companion.initWith(new AppConfig.Builder(RuntimeEnvironment.getApplication()).withAppId("app").build(), null);
    // The app-open manager belongs to the Myapp application, so the ad can be fetched before any
    // screen exists.
    AppOpenManager manager = ((Myapp) RuntimeEnvironment.getApplication()).getAppOpenManager();
    manager.fetchAd();
    // The splash is launched only after the ad is already available.
    TestSupport.await("the app-open ad", manager::isAdAvailable);
    Activity splash = TestSupport.launch();
    // peek leaves the intent in place, so that getNextStartedActivity on the next line can take
    // it.
    TestSupport.await("the app-open ad screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent adScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(GreedyGameActivity.class.getName(), adScreen.getComponent().getClassName());
    assertFalse(splash.isFinishing());
    // Building and destroying GreedyGameActivity with the same intent plays the ad screen being
    // closed. Only after that is the splash expected to finish and start its next screen.
    Robolectric.buildActivity(GreedyGameActivity.class, adScreen).setup().destroy();
    TestSupport.await("the start screen", splash::isFinishing);
    // Any next screen will do here; its class is not checked.
    assertNotNull(TestSupport.next(splash));
  }
}
