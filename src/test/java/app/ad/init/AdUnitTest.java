/*
 * Drives ad units end to end under Robolectric against a stub ad server that serves the INVENTORY
 * units. setUp resets shared state, starts the server, creates a ProcessorInitializer and
 * initialises GreedyGameAds, in that order, so every banner (GGAdview) or interstitial after it
 * has a registry and an SDK. The tests then check loads, impressions, clicks, refresh, expiry,
 * failures and destroy through each AdUnitController. They also read the ordered events list that
 * every Events listener appends to, and the signal bodies the server records, which signals()
 * counts. queue() puts sessions straight into the registry's per-unit queues, so a load can take
 * them with no fetch.
 */
package app.ad.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.uii.GreedyGameActivity;
import com.ixlefen.livevideochat.videocall.CANDY_StartActivity;
import com.ixlefen.livevideochat.videocall.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.core.tracking.signal.SignalTask;
import app.ad.init.web.AdRenderer;
import app.mediation.processor.ProcessorRegistry;
import app.ui.drawable.common.listener.AdViewListener;
import app.ui.drawable.common.model.AdError;
import app.ui.drawable.interstitial.listener.InterstitialListener;
import app.video.chat.common.ProcessorInitializer;
import base.ad.core.model.session.AdSession;
import kit.ui.core.RefreshTimer;
import kit.ui.drawable.models.ads.RefreshPolicy;
import stubserver.StubAdServer;

/** Ad units: banners and interstitials through AdUnitController and the stub ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdUnitTest {
  /**
   * JSON fragment with the partner and HTML content, spliced into the float-7410 and timed
   * inventory entries and into every queue() ad, so they all share one partner setup.
   */
  private static final String S2S_BANNER = "\"partner\": {\"name\": \"s2s_banner\", \"banner_type\": 1},"
      + " \"content\": \"<html><body>Banner</body></html>\"";
  /**
   * The stub server's inventory, keyed by unit id, each unit a list of ad objects. The impression
   * check expects the server to record /track/imp?c=start, which the float-7410 entry's {server}
   * impression URL leads to.
   */
  private static final String INVENTORY = "{\"units\": {"
      + "\"float-7410\": [{\"campaign_id\": \"start\", " + S2S_BANNER + ","
      + " \"impression_urls\": [\"{server}/track/imp?c=start\"], \"engagement_url\": \"https://ads.example/start\"}],"
      + "\"float-7411\": [{\"campaign_id\": \"inter\", \"partner\": {\"name\": \"s2s_interstitial\"},"
      + " \"content\": \"<html><body>Interstitial</body></html>\"}],"
      + "\"native\": [{\"campaign_id\": \"native\", \"partner\": {\"name\": \"admob\", \"placement_id\": \"p-1\"},"
      + " \"asset_data\": {\"title\": \"Native\"}, \"template\": {\"version\": \"v1\", \"url\": \"{server}/files/template_v1.html\"}}],"
      + "\"timed\": [{\"campaign_id\": \"timed\", " + S2S_BANNER + ", \"refresh_interval\": 20000}]"
      + "}}";

  private StubAdServer server;
  private Application app;
  /**
   * Shared by every Events instance; copy-on-write so callbacks can append while the test thread
   * compares or clears it.
   */
  private final List<String> events = new CopyOnWriteArrayList<>();

  @Before
  public void setUp() throws Exception {
    TestSupport.reset();
    server = TestSupport.server(INVENTORY);
    app = RuntimeEnvironment.getApplication();
    // Only the constructor's effect matters: it installs ProcessorRegistry.instance, and with that
    // null a load fails with NO_FILL (see loadFailsOnEmptyUnitNoFillAndOffline).
    new ProcessorInitializer(app);
    GreedyGameAds.Companion.initWith(new AppConfig.Builder(app).withAppId("x").build(), null);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void startScreenBannerLoads() {
    CANDY_StartActivity start = Robolectric.buildActivity(CANDY_StartActivity.class).setup().get();
    AdUnitController controller = start.adView.getController();
    TestSupport.await("the banner", controller::isAdLoaded);
    assertEquals("start", controller.getCurrentSession().ad.getCampaignId());
    // The view the renderer keeps under the session id must be the very instance the ad view holds
    // as its first child.
    assertSame(AdRenderer.s2sAds.get(controller.getCurrentSession().ad.getSessionId()), start.adView.getChildAt(0));
  }

  @Test
  public void interstitialLoadsShowsAndCloses() {
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    GGInterstitialAd ad = new GGInterstitialAd(screen, "float-7411");
    ad.setListener(new Events());
    ad.loadAd();
    TestSupport.await("the interstitial", ad::isAdLoaded);
    // Ending the prefix with the closing quote and the type key keeps it from matching a longer
    // session id that begins with this one; uii_open and uii_close are appended to it below.
    String session = ad.getController().getCurrentSession().ad.getSessionId() + "\",\"type\":";
    ad.show();
    // show() only records the start intent; Robolectric does not run it, so the ad screen is built
    // from the next started intent here.
    ActivityController<GreedyGameActivity> adScreen = Robolectric.buildActivity(GreedyGameActivity.class,
        shadowOf(app).getNextStartedActivity()).setup();
    TestSupport.await("uii-open", () -> events.contains("opened") && signals(session + "\"uii_open\"") == 1);
    adScreen.get().finish();
    // Finishing and then destroying the ad screen is what yields onAdClosed and the single
    // uii_close signal.
    adScreen.destroy();
    TestSupport.await("uii-close", () -> events.contains("closed") && signals(session + "\"uii_close\"") == 1);
    assertEquals(List.of("loaded", "opened", "closed"), events);
    // A shown interstitial is spent: once closed it no longer reports a loaded ad.
    assertFalse(ad.isAdLoaded());
  }

  @Test
  public void startScreenBannerFiresImpressionAndTakesClicks() {
    CANDY_StartActivity start = Robolectric.buildActivity(CANDY_StartActivity.class).setup().get();
    AdUnitController controller = start.adView.getController();
    TestSupport.await("the banner", controller::isAdLoaded);
    String session = controller.getCurrentSession().ad.getSessionId();
    TestSupport.await("the impression", () -> signals("\"load_time\"") == 1
        && server.tracked.contains("/track/imp?c=start"));
    // The load_time signal must name this session, then campaign start, in exactly that field
    // order.
    assertEquals(1, signals(session + "\",\"campaign_id\":\"start\",\"load_time\""));
    // float-7410 sets no refresh_interval, so its timer starts at 60000.
    assertEquals(60000, controller.getRefreshTimer().getRemaining());
    start.adView.performClick();
    Ad ad = controller.getCurrentSession().ad;
    assertEquals(1, ad.clicks);
    // A plain tap on this banner counts the click on the session's ad without marking it external.
    assertFalse(ad.lastClickExternal);
  }

  @Test
  public void tapOnAdmobBannerOpensAdScreen() {
    GGAdview banner = banner("native");
    TestSupport.await("the banner", () -> events.contains("loaded"));
    banner.performClick();
    assertEquals(1, banner.getController().getCurrentSession().ad.clicks);
    // The admob partner banner answers a tap with GreedyGameActivity rather than a link.
    Activity adScreen = TestSupport.next(Robolectric.buildActivity(Activity.class).setup().get());
    assertEquals(GreedyGameActivity.class, adScreen.getClass());
    TestSupport.await("uii-open", () -> events.contains("opened"));
  }

  @Test
  public void loadFailsOnEmptyUnitNoFillAndOffline() {
    banner("");
    // An empty unit id fails at once, before any request, so this is asserted without waiting.
    assertEquals(List.of("failed EMPTY_UNIT_ID"), events);
    banner("unlisted");
    // An id the inventory lacks fails only after the server has answered, so it is awaited.
    TestSupport.await("no fill", () -> events.contains("failed NO_FILL"));
    events.clear();
    offline(true);
    GGAdview banner = banner("float-7410");
    // Offline, the load fails synchronously with NO_INTERNET and the controller is not left
    // loading, so its later loadAd can start again.
    assertEquals(List.of("failed NO_INTERNET"), events);
    assertFalse(banner.getController().isLoading());

    // Before the SDK or the registry is there, the load fails, and a later load goes on
    offline(false);
    events.clear();
    // The config is kept so the SDK can be rebuilt the same way after INSTANCE is cleared.
    AppConfig config = GreedyGameAds.INSTANCE.getAppConfig();
    GreedyGameAds.INSTANCE = null;
    // With INSTANCE null this load fails with NO_FILL, the first of the two expected failures.
    banner.getController().loadAd();
    GreedyGameAds.Companion.initWith(config, null);
    // The SDK is back before the registry is cleared, so the second NO_FILL comes from the missing
    // registry alone.
    ProcessorRegistry.instance = null;
    GGAdview early = banner("float-7411");
    assertEquals(List.of("failed NO_FILL", "failed NO_FILL"), events);
    new ProcessorInitializer(app);
    early.getController().loadAd();
    TestSupport.await("the load after registration", () -> events.contains("loaded"));
  }

  @Test
  public void expiredQueuedAdsAreDroppedWithSignal() throws Exception {
    // ttl 0 plus the 5 ms sleep leaves this session expired, while the 60000 one is still live
    // when the banner loads.
    AdSession expired = queue("float-7410", 0);
    AdSession live = queue("float-7410", 60000);
    Thread.sleep(5);
    // Offline, the banner cannot fetch and can only take from the queue: it passes over the
    // expired session and takes the live one.
    offline(true);
    GGAdview banner = banner("float-7410");
    assertSame(live, banner.getController().getCurrentSession());
    TestSupport.await("the expiry signal", () -> signals(expired.ad.getSessionId() + "\",\"campaign_id\":\"queued\",\"reason\":\"Ad Expired\"") == 1);

    offline(false);
    AdSession expiredToo = queue("float-7410", 0);
    Thread.sleep(5);
    // Online this time, refreshAd drops the newly expired queued session and fetches float-7410's
    // start campaign from the server.
    banner.getController().refreshAd();
    TestSupport.await("a fresh ad", () -> banner.getController().isAdLoaded()
        && "start".equals(banner.getController().getCurrentSession().ad.getCampaignId()));
    TestSupport.await("the expiry signal", () -> signals(expiredToo.ad.getSessionId() + "\",\"campaign_id\":\"queued\",\"reason\":\"Ad Expired\"") == 1);
  }

  @Test
  public void impressionsOncePerSessionAndTimerAtLeast30s() {
    GGAdview banner = banner("timed");
    TestSupport.await("the banner", () -> events.contains("loaded"));
    AdUnitController controller = banner.getController();
    // timed asks for 20000 but the timer reads 30000: an interval below 30 s is raised to 30 s.
    assertEquals(30000, controller.getRefreshTimer().getRemaining());
    // A second, forced impression in the same session must add no load_time signal.
    controller.fireImpression(true);
    GGAdview partnerBanner = banner("native"); // an AdMob ad: its mediation base hears it shown
    List<Object> published = new CopyOnWriteArrayList<>();
    // The observer is added before the load finishes, so it sees the first impression as well as
    // the repeat.
    partnerBanner.getController().getImpressionEventHolder().addObserver(published::add);
    TestSupport.await("the partner banner", () -> events.size() == 2);
    partnerBanner.getController().resetLoading(); // shown again in the same session
    // Signals go out asynchronously; counting before drain() could miss some.
    drain();
    // One load_time per banner session, timed and native, with the forced one adding none;
    // published gets both impression events, while partner_imp is sent only for the first.
    assertEquals(2, signals("\"load_time\""));
    assertEquals(1, signals("\"partner_imp\""));
    assertEquals(2, published.size());
  }

  @Test
  public void refreshSkipsLockedReloadsOnTimerAndPublishesManual() {
    GGAdview banner = banner("timed");
    TestSupport.await("the banner", () -> events.contains("loaded"));
    AdUnitController controller = banner.getController();
    AdSession first = controller.getCurrentSession();
    // A locked session blocks refresh: refreshAd leaves it valid and starts no load.
    first.locked.set(true);
    controller.refreshAd();
    assertTrue(controller.isCurrentAdValid());
    assertFalse(controller.isLoading());

    first.locked.set(false);
    // Moving the main looper 30000 ms ahead lets the refresh timer run out and reload the unit.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
    TestSupport.await("the refreshed ad", () -> controller.isAdLoaded() && controller.getCurrentSession() != first);
    assertEquals(List.of("loaded", "loaded"), events);
    assertNotEquals(first.ad.getSessionId(), controller.getCurrentSession().ad.getSessionId());

    // Under MANUAL, refreshAd only reports onAdRefreshed and invalidates the current ad; it loads
    // nothing and keeps the same session object.
    controller.setRefreshPolicy(RefreshPolicy.MANUAL);
    AdSession second = controller.getCurrentSession();
    controller.refreshAd();
    assertEquals("refreshed", events.get(2));
    assertFalse(controller.isCurrentAdValid());
    assertFalse(controller.isLoading());
    assertSame(second, controller.getCurrentSession());
  }

  @Test
  public void resetLoadingRepublishesAndDestroyClearsTheUnit() {
    GGAdview banner = banner("float-7410");
    AdUnitController controller = banner.getController();
    List<Object> published = new CopyOnWriteArrayList<>();
    controller.getCurrentAdHolder().addObserver(published::add);
    // Called while the first load is still running, resetLoading has no ad to republish.
    controller.resetLoading();
    assertTrue(published.isEmpty());
    TestSupport.await("the banner", () -> events.contains("loaded"));
    // Now it republishes the current ad and fires onAdLoaded again, giving two publishes and two
    // loaded events.
    controller.resetLoading();
    assertEquals(2, published.size());
    assertEquals(List.of("loaded", "loaded"), events);

    // The timer is kept here because destroy drops the controller's reference to it.
    RefreshTimer timer = controller.getRefreshTimer();
    List<Object> destroyed = new CopyOnWriteArrayList<>();
    controller.getDestroyHolder().addObserver(destroyed::add);
    // Destroying the SDK tears the unit down: the destroy holder publishes once and then clears
    // its data, the timer is zeroed, and the session and registry references are cleared.
    GreedyGameAds.Companion.destroy();
    assertEquals(1, destroyed.size());
    assertNull(controller.getDestroyHolder().getmData());
    assertEquals(0, timer.getRemaining());
    assertNull(controller.getRefreshTimer());
    assertNull(controller.getCurrentSession());
    assertNull(controller.getRegistry());

    GreedyGameAds.Companion.initWith(new AppConfig.Builder(app).withAppId("x").build(), null);
    // After re-initialising, loadAd picks up the current ProcessorRegistry.instance again, so the
    // unit works after a destroy.
    controller.loadAd();
    assertSame(ProcessorRegistry.instance, controller.getRegistry());
    TestSupport.await("the banner again", () -> events.size() == 3);
    assertEquals("loaded", events.get(2));
  }

  @Test
  public void showUiiOpensBrowserOrAdScreenByPartner() throws Exception {
    // For other partners, an engagement URL with external or unit_external opens as a link, one
    // without opens the ad screen, and none opens nothing. For s2s, template v2 opens the ad
    // screen, and v1 with clickable false opens nothing.
    assertOpens("{\"partner\": {\"name\": \"other\"}, \"engagement_url\": \"https://e.example/1\", \"external\": true}",
        "https://e.example/1");
    assertOpens("{\"partner\": {\"name\": \"other\"}, \"engagement_url\": \"https://e.example/2\", \"unit_external\": true}",
        "https://e.example/2");
    assertOpens("{\"partner\": {\"name\": \"other\"}, \"engagement_url\": \"https://e.example/3\"}", "ad screen");
    assertOpens("{\"partner\": {\"name\": \"other\"}}", null);
    assertOpens("{\"partner\": {\"name\": \"s2s\"}, \"template\": {\"version\": \"v2\"}}", "ad screen");
    assertOpens("{\"partner\": {\"name\": \"s2s\"}, \"template\": {\"version\": \"v1\"}, \"clickable\": false}", null);
  }

  private void assertOpens(String adJson, String expected) throws Exception {
    // Each case gets its own unit id from the JSON's hash, so that unit's queue holds only this
    // session.
    String unitId = "unit-" + adJson.hashCode();
    AdSession session = new AdSession(Ad.fromJson(new JSONObject(adJson).put("session_id", unitId).put("campaign_id", "c")));
    // Queued straight into the registry, this session is what the banner takes on load.
    ProcessorRegistry.instance.unitAdQueues.computeIfAbsent(unitId, id -> new ArrayDeque<>()).add(session);
    GGAdview banner = banner(unitId);
    assertSame(session, banner.getController().getCurrentSession());
    banner.performClick();
    Intent started = shadowOf(app).getNextStartedActivity();
    // Classifies the next started intent: none gives null, GreedyGameActivity gives ad screen, a
    // VIEW intent gives its data string, anything else its full string.
    String opened = started == null ? null
        : started.getComponent() != null && started.getComponent().getClassName().equals(GreedyGameActivity.class.getName())
            ? "ad screen" : Intent.ACTION_VIEW.equals(started.getAction()) ? started.getDataString() : started.toString();
    // The ad JSON is the failure message, naming the case that went wrong.
    assertEquals(adJson, expected, opened);
  }

  private AdSession queue(String unitId, long ttl) throws Exception {
    // Session ids come from System.nanoTime, so sessions queued in one test do not share an id.
    AdSession session = new AdSession(Ad.fromJson(new JSONObject("{\"campaign_id\": \"queued\", " + S2S_BANNER + "}")
        .put("session_id", "q-" + System.nanoTime()).put("ttl", ttl)));
    ProcessorRegistry.instance.unitAdQueues.computeIfAbsent(unitId, id -> new ArrayDeque<>()).add(session);
    return session;
  }

  private GGAdview banner(String unitId) {
    GGAdview banner = new GGAdview(app);
    banner.setUnitId(unitId);
    banner.loadAd(new Events());
    return banner;
  }

  private void offline(boolean offline) {
    ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // DISCONNECTED with isConnected false, or CONNECTED with it true; the network stays Wi-Fi and
    // available either way.
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        offline ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, !offline));
  }

  private long signals(String part) {
    // Counts substring matches, so a fragment that fits several signals counts each of them.
    return server.signals.stream().filter(signal -> signal.contains(part)).count();
  }

  /** Waits until every signal sent so far has reached the server (the sends go out one by one, in order). */
  private void drain() {
    // The marker goes through the same SignalTask path as the real signals, so its arrival follows
    // theirs.
    SignalTask.request(server.url() + "/track/drain", null, null);
    TestSupport.await("the signals", () -> server.tracked.contains("/track/drain"));
  }

  /**
   * One instance per ad unit, all appending to the shared events list; a failure is recorded with
   * its AdError text, as in failed NO_FILL.
   */
  private class Events implements AdViewListener, InterstitialListener {
    @Override public void onAdLoaded() { events.add("loaded"); }
    @Override public void onAdLoadFailed(AdError error) { events.add("failed " + error); }
    @Override public void onAdOpened() { events.add("opened"); }
    @Override public void onAdClosed() { events.add("closed"); }
    @Override public void onAdRefreshed() { events.add("refreshed"); }
    @Override public void onAdShowFailed() { events.add("show failed"); }
  }
}
