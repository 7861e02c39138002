/*
 * Drives AdInitHandler and the shared registry against a StubAdServer under Robolectric, either
 * through registry.loadAd, which fetches from the stub, or by passing a bid answer straight to
 * handleBidResponse through Unit.bid. Each Unit records what its controller publishes as text, and
 * the tests wait on those strings. Failure reasons are then read from the invalid and available
 * signals that the stub recorded.
 */
package app.ad.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.network.model.responses.BidResponse;
import com.ixlefen.livevideochat.videocall.TestSupport;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ad.helper.SDKHelper;
import app.ad.init.web.AdRenderer;
import app.mediation.base.MediationBase;
import app.mediation.base.admob.AdmobBannerMediation;
import app.mediation.processor.AdProcessor;
import app.mediation.processor.Holders;
import app.mediation.processor.ProcessorErrorCallback;
import app.mediation.processor.ProcessorErrorCallbackAlt;
import app.mediation.processor.ProcessorRegistry;
import app.mediation.processor.TemplateManagerBridge;
import app.mediation.processor.TemplateState;
import app.ui.drawable.network.api.response.BidResponseWrapper;
import lib.core.commons.utils.HashUtils;
import stubserver.StubAdServer;

/** Ad preparation: a unit's bid answer prepared ad by ad, by partner, and what the preparation reports. */
@RunWith(RobolectricTestRunner.class)
public class AdPreparationTest {
  /**
   * lastError after a bid with no usable answer: an unlisted unit, a 200 without a body, or a
   * transport failure.
   */
  private static final String NO_CONTENT = "Init Failed due to invalid response or no content";
  /**
   * Single-quoted JSON with a {server} placeholder that Unit.bid replaces. It has the title, icon
   * and image; f1, which has only an icon, fails.
   */
  private static final String ASSETS = ",'asset_data':{'title':'T','icon':'{server}/files/icon.png','image':'{server}/files/image.png'}";
  /**
   * A v1 template file on the stub; the v2 cases point at the same file, so only the declared
   * version differs.
   */
  private static final String V1 = ",'template':{'version':'v1','url':'{server}/files/template_v1.html'}";

  private StubAdServer server;
  private AppConfig config;
  private ProcessorRegistry registry;

  @Before
  public void setUp() throws Exception {
    TestSupport.reset();
    Context context = RuntimeEnvironment.getApplication();
    new app.video.chat.common.ProcessorInitializer(context);
    registry = Holders.registry;
    // Cleared because every error event includes lastError, so a leftover value would change the
    // strings the tests wait for.
    registry.lastError = null;
    config = new AppConfig.Builder(context).withAppId("x").build();
    GreedyGameAds.Companion.initWith(config, null);
    // The stub holds one ad, without a session_id, for unit listed only; any other unit id gets no
    // content.
    server = TestSupport.server("{'units':{'listed':[{'campaign_id':'from-server','partner':{'name':'s2s_interstitial'},'content':'<b>ad</b>'}]}}"
        .replace('\'', '"'));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void registryBidIsPreparedAndTheS2sInterstitialRenderedAndDelivered() {
    Unit unit = new Unit("listed");
    // Goes through BidRequest to the stub, so the answer arrives later and must be awaited.
    registry.loadAd(null, config, unit.controller.getUnitConfig(), unit.controller, false);
    unit.await("ad from-server");
    assertTrue(unit.controller.isAdLoaded());
    // The s2s interstitial's WebView is kept in AdRenderer.s2sAds under the delivered ad's session
    // id and loads the raw content.
    WebView view = AdRenderer.s2sAds.get(unit.controller.getCurrentAdHolder().getmData().ad.getSessionId());
    assertEquals("<b>ad</b>", shadowOf(view).getLastLoadDataWithBaseURL().data);
  }

  @Test
  public void noContentNoBodyEmptyListAndTransportFailureEndInErrorThenNoFill() {
    Unit unlisted = new Unit("unlisted");
    registry.loadAd(null, config, unlisted.controller.getUnitConfig(), unlisted.controller, false);
    unlisted.await("NO_FILL " + NO_CONTENT);

    // Reset so the next error event shows only what that unit sets.
    registry.lastError = null;
    Unit bodiless = new Unit("bodiless");
    // A 200 with a null body is handled synchronously: the event is there without waiting.
    bodiless.handler.handleBidResponse(null, new BidResponseWrapper<>(200, null));
    assertEquals(Arrays.asList("NO_FILL " + NO_CONTENT), bodiless.events);

    // An empty ads list sets different text, also synchronously; lastError is not reset first, so
    // it is overwritten.
    Unit empty = new Unit("empty").bid();
    assertEquals(Arrays.asList("NO_FILL No valid ads where available to serve"), empty.events);

    registry.lastError = null;
    // With the stub stopped, loadAd fails in transport and ends the same way as no content.
    server.stop();
    Unit offline = new Unit("offline");
    registry.loadAd(null, config, offline.controller.getUnitConfig(), offline.controller, false);
    offline.await("NO_FILL " + NO_CONTENT);
  }

  @Test
  public void queuedAdsSkipInvalidOnesSignalFailuresAndMoveOnToTheFirstPrepared() throws Exception {
    // s0 has no partner, s1 an unknown one, and s2 and s3 are valid; the queue stops at the first
    // prepared ad.
    Unit unit = new Unit("queue").bid("{'session_id':'s0','campaign_id':'c-s0'}", ad("s1", "'name':'nobody'", ""),
        interstitial("s2"), interstitial("s3"));
    unit.await("ad c-s2");
    JSONObject failed = signal("invalid", "s1");
    assertEquals("Invalid Response", failed.getString("reason"));
    assertEquals("c-s1", failed.getString("campaign_id"));
    assertEquals("c-s2", signal("available", "s2").getString("campaign_id"));
    // Waits so that a late delivery of s3 would show up.
    TestSupport.idleFor(300);
    assertEquals(Arrays.asList("ad c-s2"), unit.events);
    // s0 is skipped without any invalid signal, unlike s1.
    assertNull(find("invalid", "s0", 0));
  }

  @Test
  public void destroyEmptiesTheQueue() {
    // Destroying the SDK right after the bid leaves neither ad delivered: one NO_FILL, with
    // lastError unset.
    Unit unit = new Unit("destroyed").bid(ad("d1", "'name':'s2s_interstitial'", ",'content':'plain text'"), interstitial("d2"));
    GreedyGameAds.Companion.destroy();
    unit.await("NO_FILL null");
    assertEquals(Arrays.asList("NO_FILL null"), unit.events);
  }

  @Test
  public void s2sNativeDownloadsItsImagesAndPreparesItsV1OrV2Template() {
    // n1 declares v1 and n2 declares v2 for the same file, so both template versions are
    // exercised.
    Unit v1 = new Unit("native-v1").bid(ad("n1", "'name':'s2s'", ASSETS + V1));
    Unit v2 = new Unit("native-v2").bid(ad("n2", "'name':'s2s'", ASSETS + ",'template':{'version':'v2','url':'{server}/files/template_v1.html'}"));
    v1.await("ad c-n1");
    v2.await("ad c-n2");
    for (String name : new String[] {"icon.png", "image.png"}) {
      // Images are stored under AppConfig.basePath, named by the hash of their full URL.
      assertTrue(name, new File(AppConfig.basePath, HashUtils.hash(server.url() + "/files/" + name)).isFile());
    }
    // Bridges are keyed by the session id's hashCode, so n1 and n2 each have their own.
    TemplateManagerBridge first = TemplateManagerBridge.bridges.get("n1".hashCode());
    assertEquals(TemplateState.READY, first.state);
    // The path is storageBasePath, then a folder named by the campaign id, then the hash of the
    // template URL plus the session id, ending in .png.
    File template = new File(new File(SDKHelper.settings.storageBasePath, "c-n1"),
        HashUtils.hash(server.url() + "/files/template_v1.html" + "n1") + ".png");
    assertEquals(template.getAbsolutePath(), first.templateSource);
    assertTrue(template.isFile());
    TemplateManagerBridge second = TemplateManagerBridge.bridges.get("n2".hashCode());
    assertEquals(TemplateState.READY, second.state);
    assertTrue(new File(second.templateSource).isFile());
  }

  @Test
  public void s2sNativeFailsWithoutTitleImageOrTemplate() {
    // One failure per ad: no title or image, a missing image, a 404 template under v1 and under
    // v2, and an unknown version.
    Unit unit = new Unit("native-bad").bid(
        ad("f1", "'name':'s2s'", ",'asset_data':{'icon':'{server}/files/icon.png'}" + V1),
        ad("f2", "'name':'s2s'", ",'asset_data':{'title':'T','image':'{server}/files/none.png'}" + V1),
        ad("f3", "'name':'s2s'", ASSETS + ",'template':{'version':'v1','url':'{server}/files/none.html'}"),
        ad("f4", "'name':'s2s'", ASSETS + ",'template':{'version':'v2','url':'{server}/files/none.html'}"),
        ad("f5", "'name':'s2s'", ASSETS + ",'template':{'version':'v3','url':'{server}/files/template_v1.html'}"));
    // With all five failing, the unit ends in NO_FILL with lastError unset; the reasons come from
    // the signals.
    unit.await("NO_FILL null");
    assertEquals("Native Mediated Asset is null", reason("f1"));
    // The reason lists the failed URLs in square brackets.
    assertEquals("Asset download failed: [" + server.url() + "/files/none.png]", reason("f2"));
    assertEquals("Template download failed: HTTP 404", reason("f3"));
    assertEquals("Template download failed: HTTP 404", reason("f4"));
    assertEquals("Template version received is invalid", reason("f5"));
  }

  @Test
  public void s2sBannerSizesItsViewByTypeAndFailsOnAnotherType() {
    // banner_type sits inside the partner object; 9 is rejected, a missing type reports null, and
    // 2 succeeds.
    Unit unit = new Unit("banner").bid(banner("b1", ",'banner_type':9"), banner("b2", ""), banner("b3", ",'banner_type':2"));
    unit.await("ad c-b3");
    assertEquals("s2s banner type is invalid. Received type - 9", reason("b1"));
    assertEquals("s2s banner type is invalid. Received type - null", reason("b2"));
    ViewGroup.LayoutParams params = AdRenderer.s2sAds.get("b3").getLayoutParams();
    // Type 2 sizes the stored view to 300 by 250.
    assertEquals(300, params.width);
    assertEquals(250, params.height);
  }

  @Test
  public void missingIdsAndS2sAdsWithoutContentFail() {
    // m1 has an empty campaign id, m2 no session id, m3 empty content, m4 a banner with its
    // content removed, and m5 no campaign id.
    Unit unit = new Unit("ids").bid("{'session_id':'m1','campaign_id':'','partner':{'name':'s2s_interstitial'},'content':'<b>x</b>'}",
        "{'campaign_id':'c-m2','partner':{'name':'s2s_interstitial'},'content':'<b>x</b>'}",
        ad("m3", "'name':'s2s_interstitial'", ",'content':''"), banner("m4", ",'banner_type':1").replace("<b>m4</b>", ""),
        "{'session_id':'m5','partner':{'name':'s2s_interstitial'},'content':'<b>x</b>'}");
    unit.await("NO_FILL null");
    assertEquals("Campaign Id is not valid", reason("m1"));
    assertEquals("Campaign Id is not valid", reason("m5"));
    // m2's signal has a session_id that reads as null.
    assertEquals("Session Id Not Available", reason("null"));
    assertEquals("Invalid Response", reason("m3"));
    assertEquals("Invalid Response", reason("m4"));
  }

  @Test
  public void partnersFailWhenNotEnabledOrWithoutPlacementId() {
    // With all three partners disabled, each partner ad fails before any mediation is built.
    config.admobEnabled = false;
    config.facebookEnabled = false;
    config.mopubEnabled = false;
    new Unit("disabled").bid(ad("p1", "'name':'admob_banner','placement_id':'a'", ASSETS),
        ad("p2", "'name':'facebook','placement_id':'f'", ASSETS), ad("p3", "'name':'mopub','placement_id':'m'", ASSETS))
        .await("NO_FILL null");
    for (String session : new String[] {"p1", "p2", "p3"}) {
      assertEquals("Partner not enabled for monetization", reason(session));
    }
    config.admobEnabled = true;
    // With admob enabled again, a missing placement_id is the failure instead.
    new Unit("no-placement").bid(ad("p4", "'name':'admob_banner'", ASSETS)).await("NO_FILL null");
    assertEquals("Placment id is either empty or null", reason("p4"));
    // No failed partner ad leaves a MediationBase or a registry entry behind.
    assertTrue(MediationBase.instances.isEmpty());
    assertTrue(registry.mediationBases.isEmpty());
  }

  @Test
  public void partnerAdGetsOneMediationBaseReusedBySecondProcessorAndRegistered() {
    String partnerAd = ad("s1", "'name':'admob_banner','placement_id':'ca-1'", ASSETS);
    Unit first = new Unit("partner-a").bid(partnerAd);
    first.await("ad c-s1");
    // MediationBase.instances is keyed by the session id's hashCode, registry.mediationBases by
    // the session id itself.
    MediationBase base = MediationBase.instances.get("s1".hashCode());
    assertTrue(base instanceof AdmobBannerMediation);
    assertSame(base, registry.mediationBases.get("s1"));

    // A second unit bidding the same ad reuses the base and adds its own listener, making two.
    Unit second = new Unit("partner-b").bid(partnerAd);
    second.await("ad c-s1");
    assertEquals(1, MediationBase.instances.size());
    assertSame(base, MediationBase.instances.get("s1".hashCode()));
    assertEquals(2, base.listeners.size());
    assertSame(base, registry.mediationBases.get("s1"));
  }

  @Test
  public void nativePartnerCreativesDownloadWhileOthersSucceedAtOnce() {
    String missingImage = ",'asset_data':{'title':'T','image':'{server}/files/none.png'}" + V1;
    // Both ads miss the same image: mopub downloads its creative and fails, while facebook_banner
    // is delivered.
    Unit unit = new Unit("creative").bid(ad("c1", "'name':'mopub','placement_id':'n'", missingImage),
        ad("c2", "'name':'facebook_banner','placement_id':'b'", missingImage));
    unit.await("ad c-c2");
    assertEquals("Asset download failed: [" + server.url() + "/files/none.png]", reason("c1"));
  }

  @Test
  public void validationCallbacksReportNewlineJoinedErrorsAndNothingForAnEmptyList() {
    Unit unit = new Unit("validation");
    // Destroyed before the bid, so each ad collects two errors joined by a newline, the SDK error
    // first.
    GreedyGameAds.Companion.destroy();
    unit.bid(banner("v1", ",'banner_type':1").replace("<b>v1</b>", "plain"),
        ad("v2", "'name':'s2s_interstitial'", ",'content':'plain'"));
    unit.await("NO_FILL null");
    assertEquals("SDK not initialised\nAd content is not HTML", reason("v1"));
    assertEquals("SDK not initialised\nAd content is not HTML", reason("v2"));

    // The handler's processor; empty error lists passed to either callback publish nothing, so
    // events still hold only the one NO_FILL.
    AdProcessor processor = unit.handler.processor.getValue();
    new ProcessorErrorCallback(processor).onErrors(Collections.emptyList());
    new ProcessorErrorCallbackAlt(processor).onErrors(Collections.emptyList());
    assertEquals(Arrays.asList("NO_FILL null"), unit.events);
  }

  @Test
  public void templateBridgeServesJoinedReadyAndFailedSessions() throws Exception {
    String shared = ad("t1", "'name':'s2s'", ASSETS + V1);
    Unit a = new Unit("bridge-a").bid(shared);
    Unit b = new Unit("bridge-b").bid(shared);
    Thread.sleep(1000); // both downloads answer in one turn of the main thread: b joins a's prepare
    a.await("ad c-t1");
    b.await("ad c-t1");
    assertEquals(TemplateState.READY, TemplateManagerBridge.bridges.get("t1".hashCode()).state);

    // A third unit after the template is READY is served from the bridge, and the bridge is then
    // removed.
    new Unit("bridge-c").bid(shared).await("ad c-t1");
    assertNull(TemplateManagerBridge.bridges.get("t1".hashCode()));

    String broken = ad("t2", "'name':'s2s'", ASSETS + ",'template':{'version':'v1','url':'{server}/files/none.html'}");
    // A 404 template leaves the bridge FAILED and kept, so the next t2 session hears that failure.
    new Unit("bridge-d").bid(broken).await("NO_FILL null");
    assertEquals(TemplateState.FAILED, TemplateManagerBridge.bridges.get("t2".hashCode()).state);
    new Unit("bridge-e").bid(broken).await("NO_FILL null");
    // That session's signal is the second for t2 and has its own reason; afterwards the bridge is
    // gone.
    TestSupport.await("second invalid signal", () -> find("invalid", "t2", 1) != null);
    assertEquals("Campaign Unavailable", find("invalid", "t2", 1).getString("reason"));
    assertNull(TemplateManagerBridge.bridges.get("t2".hashCode()));

    // A template without a version fails its session, and a later joiner hears it too
    String unversioned = ad("t3", "'name':'s2s'", ASSETS + ",'template':{'url':'{server}/files/template_v1.html'}");
    new Unit("bridge-f").bid(unversioned).await("NO_FILL null");
    assertEquals("Template version received is invalid", reason("t3"));
    new Unit("bridge-g").bid(unversioned).await("NO_FILL null");
    assertNull(TemplateManagerBridge.bridges.get("t3".hashCode()));
  }

  /**
   * Builds one ad as single-quoted JSON; the campaign id is always c- plus the session id, and
   * more goes after the partner object.
   */
  private static String ad(String session, String partner, String more) {
    return "{'session_id':'" + session + "','campaign_id':'c-" + session + "','partner':{" + partner + "}" + more + "}";
  }

  private static String interstitial(String session) {
    return ad(session, "'name':'s2s_interstitial'", ",'content':'<b>" + session + "</b>'");
  }

  /**
   * type is appended inside the partner object, so banner_type belongs to the partner.
   */
  private static String banner(String session, String type) {
    return ad(session, "'name':'s2s_banner'" + type, ",'content':'<b>" + session + "</b>'");
  }

  /**
   * Reason of the first invalid signal for the session, once it arrives; a missing reason gives an
   * empty string.
   */
  private String reason(String session) {
    return signal("invalid", session).optString("reason");
  }

  private JSONObject signal(String kind, String session) {
    TestSupport.await(kind + " signal of " + session, () -> find(kind, session, 0) != null);
    return find(kind, session, 0);
  }

  /** The index-th signal of that kind for the session that the stub server recorded, or null. */
  private JSONObject find(String kind, String session, int index) {
    for (String body : server.signals) {
      try {
        JSONObject signal = new JSONObject(body);
        // index drops on each match, so index 1 skips the first match and returns the second.
        if (kind.equals(signal.optString("signal")) && session.equals(signal.optString("session_id")) && index-- == 0) {
          return signal;
        }
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }
    return null;
  }

  /** A unit's controller, the handler that the registry would build for it, and what the unit heard. */
  private final class Unit {
    final AdUnitController controller;
    final AdInitHandler handler;
    final List<String> events = new ArrayList<>();

    Unit(String id) {
      controller = new AdUnitController(new UnitConfig(id));
      // Each delivered session is recorded as ad plus its campaign id, the string that await looks
      // for.
      controller.getCurrentAdHolder().addObserver(session -> events.add("ad " + session.ad.getCampaignId()));
      // Includes registry.lastError as it is when the error is published, so NO_FILL null means no
      // reason was set.
      controller.getLoadErrorHolder().addObserver(error -> events.add(error + " " + registry.lastError));
      // Built directly, so bid can call handleBidResponse without a network request.
      handler = new AdInitHandler(config, controller.getUnitConfig(), registry, controller);
    }

    Unit bid(String... ads) {
      // Every single quote becomes a double quote, so ad text here cannot contain an apostrophe;
      // {server} becomes the stub's URL.
      String json = ("{'ads':[" + String.join(",", ads) + "]}").replace('\'', '"').replace("{server}", server.url());
      // Passes a 200 answer with the parsed body straight to the handler, as BidRequest does on
      // success.
      handler.handleBidResponse(null, new BidResponseWrapper<>(200, BidResponse.fromJson(json)));
      return this;
    }

    void await(String event) {
      // Waits through TestSupport until this string is in events.
      TestSupport.await(event, () -> events.contains(event));
    }
  }
}
