/*
 * Lets a test start the stub ad server, either over stubs/data or over a temporary copy carrying
 * its own JSON. The test can then launch the app as the launcher would and drive the main looper,
 * with real-time sleeps, until a condition holds. Each started intent can be followed into a new
 * activity, and a screen can be printed as text. The helpers keep no state of their own; they
 * touch only static state of the app, the stubs and Robolectric. A test calls reset first, then
 * server, then launch, and then await.
 */
package com.ixlefen.livevideochat.videocall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.GGAdview;
import com.ixlefen.livevideochat.videocall.advise.CANDY_AdviceFirst_Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import app.ad.init.web.AdRenderer;
import app.mediation.base.MediationBase;
import app.mediation.processor.Holders;
import app.mediation.processor.TemplateManagerBridge;
import stubserver.StubAdServer;

/** Shared by the tests and the start: the stub server, waiting on the app, following its screens. */
public final class TestSupport {
  /** Starts the stub server over stubs/data, with the given inventory when not null. */
  public static StubAdServer server(String inventory) throws Exception {
    // Null settings keep the settings.json that stubs/data already has.
    return server(inventory, null);
  }

  /** Starts the stub server over stubs/data, with the given inventory and app settings when not null. */
  public static StubAdServer server(String inventory, String settings) throws Exception {
    // The path is relative to the working directory, so the tests must run from the folder that
    // holds stubs.
    File data = new File("stubs/data");
    // With both arguments null the shared folder is served as it is. Otherwise a fresh copy is
    // made, so an override never writes into stubs/data.
    if (inventory != null || settings != null) {
      File dir = Files.createTempDirectory("stubdata").toFile();
      new File(dir, "files").mkdirs();
      // Every file under files is copied, so the copy serves the same files as stubs/data.
      for (File file : new File(data, "files").listFiles()) {
        Files.copy(file.toPath(), new File(dir, "files/" + file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      // Both JSON files are copied first, so the one not overridden keeps the stub data's content.
      // Files.copy without options fails if the target exists, which the fresh temp folder rules
      // out.
      for (String name : new String[] {"settings.json", "inventory.json"}) {
        Files.copy(new File(data, name).toPath(), new File(dir, name).toPath());
      }
      // These are written after the copies, so the given text replaces the copied file. The text
      // need not be JSON, which the unreadable-settings test relies on.
      if (inventory != null) Files.writeString(new File(dir, "inventory.json").toPath(), inventory);
      if (settings != null) Files.writeString(new File(dir, "settings.json").toPath(), settings);
      data = dir;
    }
    // The server comes back already started, and the caller must stop it.
    return new StubAdServer(data).start();
  }

  /** Clears what the ad code keeps between screens, so each test starts afresh. */
  public static void reset() {
    try { // the broadcast manager outlives the test's application: drop its receivers
      Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
      broadcasts.setAccessible(true);
      // With the static set to null, the next getInstance builds an empty manager on the new
      // application's context.
      broadcasts.set(null, null);
    } catch (ReflectiveOperationException e) {
      // If the field can't be found or set, every test fails in setUp.
      throw new IllegalStateException(e);
    }
    // This clears the SDK configuration, so a test that needs one must call initWith again.
    GreedyGameAds.INSTANCE = null;
    // Left filled, these static collections would carry units, controllers and ads from one test
    // into the next.
    Holders.registry.unitAdQueues.clear();
    Holders.registry.unitControllers.clear();
    Holders.registry.currentAds.clear();
    Holders.registry.mediationBases.clear();
    MediationBase.instances.clear();
    TemplateManagerBridge.bridges.clear();
    AdRenderer.s2sAds.clear();
    // The advice screen's static interstitial and click count start afresh, with counting back at
    // zero.
    CANDY_AdviceFirst_Activity.interstitialAd = null;
    CANDY_AdviceFirst_Activity.clickCount = 0;
  }

  /** Runs the main looper for the given time. */
  public static void idleFor(long millis) {
    // Uses the wall clock so that real time passes for work on other threads, such as calls to the
    // stub server. Each round runs everything queued on the looper and then sleeps 20 ms, so the
    // total may overshoot by about one round.
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      sleep();
    }
  }

  /** Runs the main looper until the condition holds (10 s at most). */
  public static void await(String what, BooleanSupplier condition) {
    // 500 rounds of a 20 ms sleep give the 10 s bound (500 × 20 ms = 10 000 ms), plus whatever
    // time the idles take. The condition is tested right after each idle, so work just run on the
    // looper counts at once.
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      sleep();
    }
    // The argument names the wait in the failure message, for example "timed out waiting for the
    // settings".
    fail("timed out waiting for " + what);
  }

  private static void sleep() {
    try {
      // An interrupt becomes an unchecked exception, so it fails the test instead of being lost.
      Thread.sleep(20);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The activity that the given one started next, created and resumed; null when none was started. */
  public static Activity next(Activity from) {
    // getNextStartedActivity consumes the intent, so repeated calls return the activities in the
    // order they were started. An intent with no component, such as an ACTION_VIEW link, gives
    // null instead of an activity.
    Intent intent = shadowOf(from).getNextStartedActivity();
    return intent == null || intent.getComponent() == null ? null : start(intent);
  }

  /** The launcher activity, started as the launcher starts it. */
  public static Activity launch() {
    // Uses the manifest's launcher intent, so the test starts whichever activity the manifest
    // declares as the launcher.
    return start(RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
  }

  private static Activity start(Intent intent) {
    try {
      // asSubclass throws ClassCastException when the named class isn't an Activity.
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      // setup runs create, start, postCreate, resume and visible. Passing the intent makes
      // getIntent return it inside the activity.
      return Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The screen: the activity's name, then each view with an id and its text. */
  public static String describe(Activity activity) {
    StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
    describe(activity.getWindow().getDecorView(), out);
    return out.toString();
  }

  private static void describe(View view, StringBuilder out) {
    // The top byte 0x7f is the package id that Android gives an app's own resources, so framework
    // ids are left out. For example, 0x7f0a0123 >>> 24 gives 0x7f.
    if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
      out.append("  ").append(view.getResources().getResourceEntryName(view.getId()))
          .append(" (").append(view.getClass().getSimpleName()).append(')');
      if (view instanceof TextView) out.append(": ").append(((TextView) view).getText());
      out.append('\n');
    } else if (view instanceof GGAdview) {
      out.append("  banner ad: ").append(((GGAdview) view).getChildCount() > 0 ? "shown" : "none").append('\n');
    } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append("  text: ").append(((TextView) view).getText()).append('\n');
    }
    // Children are walked depth-first in layout order after the parent's own line, including
    // children of views already listed.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
    }
  }
}
