/*
 * Drives the app's screens under Robolectric against a stub ad server: it taps views, drains the
 * intents they start and checks the screens, links, dialogs and ads they lead to. started()
 * empties Robolectric's queue of started intents into a set, so each tap() result holds only what
 * that tap started, in no order. Tests that need ads call initSdk() first.
 * CANDY_AdviceFirst_Activity's static interstitialAd and clickCount carry state from screen to
 * screen, so the gender, advice and guide tests open that screen and await its ad before the rest.
 * clickCount paces the interstitial so that every second tap shows it.
 */
package com.ixlefen.livevideochat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.consent.sdk.ConsentManager;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.interstitial.general.GGInterstitialAd;
import com.greedygame.core.uii.GreedyGameActivity;
import com.ixlefen.livevideochat.videocall.advise.CANDY_AdviceFirst_Activity;
import com.ixlefen.livevideochat.videocall.advise.CANDY_AdviseActivity;
import com.ixlefen.livevideochat.videocall.advise.CANDY_InsideLiveActivity;
import com.ixlefen.livevideochat.videocall.advise.CANDY_LiveGirlsActivity;
import com.ixlefen.livevideochat.videocall.advise.CANDY_LiveVideoChatGuideActivity;
import com.ixlefen.livevideochat.videocall.advise.CANDY_VliveChatActivity;
import com.ixlefen.livevideochat.videocall.advise.CANDY_VoovVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private StubAdServer server;

  @Before
  public void setUp() throws Exception {
    TestSupport.reset();
    // Each test gets a fresh stub server with default data; the consent test replaces it with one
    // that requires consent.
    server = TestSupport.server(null);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private <T extends Activity> T open(Class<T> type) {
    // setup() takes the activity through create, start and resume, so the ads and dialogs it
    // begins in onCreate are already under way.
    return Robolectric.buildActivity(type).setup().get();
  }

  private void initSdk() {
    // Screens that load ads need the SDK first; the tests that check no ads leave it out.
    GreedyGameAds.Companion.initWith(new AppConfig.Builder(app).withAppId("app").build(), null);
  }

  /** What was started since the last call: screens by class name, links by their address. */
  private Set<String> started() {
    Set<String> names = new HashSet<>();
    // Loops until the queue is empty, so anything started before this call is gone for the next
    // one.
    for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
      String name = intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
      if (name != null) names.add(name); // the permission request has neither

    }
    return names;
  }

  private Set<String> tap(Activity activity, int id) {
    activity.findViewById(id).performClick();
    // 200 ms of main-looper time lets the work the click posts run before the started intents are
    // drained.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    return started();
  }

  @Test
  public void startScreenLoadsItsAdsOpensLinksAndMovesOn() {
    CANDY_StartActivity start = open(CANDY_StartActivity.class);
    // Both ads must be in before the clicks, since the start button is expected to show the
    // interstitial too.
    TestSupport.await("the banner and interstitial", () -> start.adView.getChildCount() > 0 && start.interstitialAd.isAdLoaded());
    TestSupport.await("the images", () -> start.firstImage.getDrawable() != null && start.secondImage.getDrawable() != null);
    start.firstImage.performClick();
    Intent browser = shadowOf(app).getNextStartedActivity();
    assertEquals("https://864.win.qureka.com", browser.getDataString());
    // The link opens as a custom tab: it carries the session extra and, with no browser package
    // installed, names no target package.
    assertTrue(browser.hasExtra("android.support.customtabs.extra.SESSION"));
    assertNull(browser.getPackage());
    PackageInfo chrome = new PackageInfo();
    chrome.packageName = "com.android.chrome";
    // Once a browser package is installed, the next link intent is addressed to that package.
    shadowOf(app.getPackageManager()).installPackage(chrome);
    start.secondImage.performClick();
    assertEquals("com.android.chrome", shadowOf(app).getNextStartedActivity().getPackage());
    start.startButton.performClick();
    assertEquals(Set.of(CANDY_MainScreeenActivity.class.getName(), GreedyGameActivity.class.getName()), started());
  }

  @Test
  public void mainScreenAsksConsentAndPolicyUntilRecordedAndShowsNoticeUntilAccepted() throws Exception {
    server.stop();
    // The replacement server gets consent_required true as its second argument, and it starts
    // before the screen opens.
    server = TestSupport.server(null, "{\"consent_required\": true}");
    CANDY_MainScreeenActivity main = open(CANDY_MainScreeenActivity.class);
    AlertDialog consent = null;
    AlertDialog policy = null;
    // Dialogs are told apart by their titles. The consent and policy dialogs should both be
    // showing, along with the progress dialog and the notice.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (!(dialog instanceof AlertDialog)) continue;
      String title = String.valueOf(shadowOf((AlertDialog) dialog).getTitle());
      if (title.equals("Personalised ads?")) consent = (AlertDialog) dialog;
      if (title.equals("Privacy Policy")) policy = (AlertDialog) dialog;
    }
    assertTrue(ConsentManager.ProgressHolder.dialog.isShowing());
    assertNotNull(policy);
    assertTrue(main.noticeDialog.isShowing());
    // Accepting personalised ads records consent, hides the progress dialog and leads on to a
    // permission request.
    consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.isConsentDone());
    assertFalse(ConsentManager.ProgressHolder.dialog.isShowing());
    assertNotNull(shadowOf(main).getLastRequestedPermission());
    main.noticeDialog.findViewById(R.id.accept).performClick();
    assertFalse(main.noticeDialog.isShowing());

    // With the shown-dialog list cleared, a second instance is seen to open none: the recorded
    // consent outlives the first activity, and no notice is created.
    ShadowDialog.reset();
    CANDY_MainScreeenActivity again = open(CANDY_MainScreeenActivity.class);
    assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    assertNull(again.noticeDialog);
  }

  @Test
  public void policyAcceptRecordsConsent() {
    CANDY_MainScreeenActivity main = open(CANDY_MainScreeenActivity.class);
    // Without consent_required the policy dialog is the first one shown, and accepting it alone
    // records consent.
    AlertDialog policy = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
    assertEquals("Privacy Policy", String.valueOf(shadowOf(policy).getTitle()));
    policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.isConsentDone());
  }

  @Test
  public void mainScreenOfflineDialogClosesTheScreen() {
    // A null active network counts as offline, and the screen answers with its internet dialog.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    CANDY_MainScreeenActivity main = open(CANDY_MainScreeenActivity.class);
    assertTrue(main.internetDialog.isShowing());
    main.internetDialog.findViewById(R.id.ok).performClick();
    assertTrue(main.isFinishing());
  }

  @Test
  public void mainScreenButtonsBannerInterstitialAndBack() {
    initSdk();
    CANDY_MainScreeenActivity main = open(CANDY_MainScreeenActivity.class);
    // vcadvice, vcdating and goapp each start one thing and no interstitial.
    assertEquals(Set.of(CANDY_AdviceFirst_Activity.class.getName()), tap(main, R.id.vcadvice));
    assertEquals(Set.of(CANDY_MaleFemaleActivity.class.getName()), tap(main, R.id.vcdating));
    assertEquals(Set.of("https://864.win.qureka.com"), tap(main, R.id.goapp));
    TestSupport.await("the banner and interstitial", () -> main.adView.getChildCount() > 0 && main.interstitialAd.isAdLoaded());
    String shown = main.interstitialAd.getController().getCurrentSession().ad.getSessionId();
    main.interstitialAd.show();
    // Building and destroying the ad screen closes the interstitial, which must then load a
    // session with a new id.
    Robolectric.buildActivity(GreedyGameActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
    TestSupport.await("the next interstitial", () -> main.interstitialAd.isAdLoaded()
        && !main.interstitialAd.getController().getCurrentSession().ad.getSessionId().equals(shown));
    main.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    // Back does not close the main screen; it adds a fragment tagged Model.
    assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Model"));
  }

  @Test
  public void genderScreenShowsChoicePacesTheInterstitialAndMovesOn() {
    initSdk();
    CANDY_AdviceFirst_Activity first = open(CANDY_AdviceFirst_Activity.class);
    TestSupport.await("the shared interstitial", () -> CANDY_AdviceFirst_Activity.interstitialAd.isAdLoaded());
    CANDY_MaleFemaleActivity gender = open(CANDY_MaleFemaleActivity.class);
    TestSupport.await("the banner", () -> gender.adView.getChildCount() > 0);
    // Each choice swaps the checked and unchecked images and steps clickCount: the first tap sets
    // it to 1 and shows nothing, the second resets it to 0 and shows the interstitial.
    gender.maleButton.performClick();
    assertEquals(R.drawable.checked, shadowOf(gender.maleImageView.getDrawable()).getCreatedFromResId());
    assertEquals(R.drawable.unchecked, shadowOf(gender.femaleImageView.getDrawable()).getCreatedFromResId());
    assertEquals(1, CANDY_AdviceFirst_Activity.clickCount);
    gender.femaleButton.performClick();
    assertEquals(R.drawable.checked, shadowOf(gender.femaleImageView.getDrawable()).getCreatedFromResId());
    assertEquals(0, CANDY_AdviceFirst_Activity.clickCount);
    assertEquals(Set.of(GreedyGameActivity.class.getName()), started());
    gender.letsGoButton.performClick();
    // Let's go starts only the room list; the ad the female tap started was drained just before.
    assertEquals(Set.of(CANDY_VoovVideoActivity.class.getName()), started());
    gender.onBackPressed();
    assertTrue(gender.isFinishing());
    // Back finishes only the gender screen and leaves the advice screen open under it.
    assertFalse(first.isFinishing());
  }

  @Test
  public void adviceScreensOpenTheirTilesAndPaceTheSharedInterstitial() {
    initSdk();
    CANDY_AdviceFirst_Activity first = open(CANDY_AdviceFirst_Activity.class);
    TestSupport.await("the banners and interstitial", () -> first.adView.getChildCount() > 0
        && first.adView2.getChildCount() > 0 && CANDY_AdviceFirst_Activity.interstitialAd.isAdLoaded());
    // Traced through clickCount: sexygirls makes it 1 with no ad, and videochat brings it back to
    // 0 and adds GreedyGameActivity. The later tiles keep alternating, so livegirls and joinlive2
    // come with the ad.
    assertEquals(Set.of(CANDY_AdviseActivity.class.getName()), tap(first, R.id.sexygirls));
    assertEquals(1, CANDY_AdviceFirst_Activity.clickCount);
    assertEquals(Set.of(CANDY_AdviseActivity.class.getName(), GreedyGameActivity.class.getName()), tap(first, R.id.videochat));
    assertEquals(0, CANDY_AdviceFirst_Activity.clickCount);
    assertEquals(Set.of(CANDY_MaleFemaleActivity.class.getName()), tap(first, R.id.joinlive));
    assertEquals(Set.of(CANDY_LiveGirlsActivity.class.getName(), GreedyGameActivity.class.getName()), tap(first, R.id.livegirls));
    assertEquals(Set.of(CANDY_InsideLiveActivity.class.getName()), tap(first, R.id.insidelive));
    assertEquals(Set.of(CANDY_MaleFemaleActivity.class.getName(), GreedyGameActivity.class.getName()), tap(first, R.id.joinlive2));

    CANDY_AdviseActivity advise = open(CANDY_AdviseActivity.class);
    // Setting clickCount to 1 makes the next tap on this screen the one that shows the ad and
    // resets the count.
    CANDY_AdviceFirst_Activity.clickCount = 1;
    assertEquals(Set.of(CANDY_LiveVideoChatGuideActivity.class.getName(), GreedyGameActivity.class.getName()),
        tap(advise, R.id.livevideochat));
    assertEquals(0, CANDY_AdviceFirst_Activity.clickCount);
    assertEquals(Set.of(CANDY_VliveChatActivity.class.getName()), tap(advise, R.id.vlivechat));
    assertEquals(Set.of(CANDY_LiveVideoChatGuideActivity.class.getName(), GreedyGameActivity.class.getName()),
        tap(advise, R.id.voovlive));
    // The count carries across screens: insidevoov leaves it at 1, livevoov shows the ad,
    // voovvideo sets 1 again and the guide's vlive shows it.
    assertEquals(Set.of(CANDY_VoovVideoActivity.class.getName()), tap(open(CANDY_InsideLiveActivity.class), R.id.insidevoov));
    assertEquals(Set.of(CANDY_VoovVideoActivity.class.getName(), GreedyGameActivity.class.getName()),
        tap(open(CANDY_LiveGirlsActivity.class), R.id.livevoov));
    assertEquals(Set.of(CANDY_VoovVideoActivity.class.getName()), tap(open(CANDY_VliveChatActivity.class), R.id.voovvideo));
    CANDY_LiveVideoChatGuideActivity guide = open(CANDY_LiveVideoChatGuideActivity.class);
    assertEquals(Set.of(CANDY_VliveChatActivity.class.getName(), GreedyGameActivity.class.getName()), tap(guide, R.id.vlive));
    TestSupport.await("the guide's banner", () -> guide.adView.getChildCount() > 0);
    guide.onBackPressed();
    assertTrue(guide.isFinishing());
  }

  @Test
  public void guideBackShowsTheLoadedInterstitialFirst() {
    initSdk();
    open(CANDY_AdviceFirst_Activity.class);
    TestSupport.await("the shared interstitial", () -> CANDY_AdviceFirst_Activity.interstitialAd.isAdLoaded());
    CANDY_LiveVideoChatGuideActivity guide = open(CANDY_LiveVideoChatGuideActivity.class);
    // With the shared interstitial loaded, back both starts the ad screen and finishes the guide.
    guide.onBackPressed();
    assertEquals(Set.of(GreedyGameActivity.class.getName()), started());
    assertTrue(guide.isFinishing());
  }

  @Test
  public void roomListShowsTheThirteenCategoriesInOrder() {
    CANDY_VoovVideoActivity rooms = open(CANDY_VoovVideoActivity.class);
    RecyclerView list = rooms.recyclerView;
    assertEquals(13, list.getAdapter().getItemCount());
    // An exact 20000 px height fits all 13 rows, so the RecyclerView lays out every child and
    // getChildAt(12) exists; at a normal screen height it would lay out only the visible rows.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    View first = list.getChildAt(0);
    assertEquals("18+ Friends", ((TextView) first.findViewById(R.id.voov_title)).getText().toString());
    // The row's description must match the activity's own descriptions list, first entry for the
    // first row.
    assertEquals(rooms.descriptions.get(0), ((TextView) first.findViewById(R.id.voov_description)).getText().toString());
    assertEquals(R.drawable.egh, shadowOf(((ImageView) first.findViewById(R.id.voov_image)).getDrawable()).getCreatedFromResId());
    View last = list.getChildAt(12);
    assertEquals("Hollywood", ((TextView) last.findViewById(R.id.voov_title)).getText().toString());
  }
}
