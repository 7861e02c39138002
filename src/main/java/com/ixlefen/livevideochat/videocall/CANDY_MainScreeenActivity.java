/*
 * Runs the app's main menu: on creation it goes fullscreen, adds a banner ad and warns when
 * offline. It then takes the user through a consent check and a privacy-policy dialog before
 * asking for the call permissions. It also wires three buttons to two other activities and a web
 * page. Consent state lives in the "consentpreff" preferences and the one-time notice flag in
 * "sharedPreferences", and both are read again on each launch. The context field must be set
 * before requestAppPermissions, savePreference or getPreference run, and onCreate sets it before
 * calling them. Each resume builds a fresh interstitial whose listener reloads it after it is
 * closed.
 */
package com.ixlefen.livevideochat.videocall;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.consent.sdk.ConsentManager;
import com.facebook.ads.AudienceNetworkAds;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;
import com.ixlefen.livevideochat.videocall.advise.CANDY_AdviceFirst_Activity;
import com.wang.avi.AVLoadingIndicatorView;

import app.ui.drawable.common.listener.AdViewListener;
import app.ui.drawable.common.model.AdError;
import app.ui.drawable.interstitial.listener.InterstitialListener;
import app.video.chat.common.BackPressDialogFragment;
import app.video.chat.common.ProcessorInitializer;
import app.video.chat.common.ads.AdHelper;

public class CANDY_MainScreeenActivity extends AppCompatActivity {

    public ImageView adviceButton, datingButton, goAppButton;

    public RelativeLayout adContainer;
    public GGAdview adView;
    /**
     * Offline warning built in onCreate; its OK button finishes the whole activity, not just the
     * dialog.
     */
    public Dialog internetDialog;

    //Dialogs
    public Dialog noticeDialog;
    /**
     * Built in initConsentManager; checkConsent is only called on it while consent has not been
     * saved.
     */
    public ConsentManager consentManager;
    /**
     * Set to this activity in onCreate; requestAppPermissions and both preference helpers read it,
     * so none of them may run before that assignment.
     */
    public Context context;
    public AdHelper googleAdHelper;

    /**
     * Replaced on every onResume; its listener reloads it after each close, so a new ad is loading
     * again once one has been dismissed.
     */
    public GGInterstitialAd interstitialAd;
    public InterstitialListener interstitialListener;

    /**
     * Back is replaced by showing the back-press dialog fragment; the activity itself is not
     * closed here.
     */
    @Override
    public void onBackPressed() {
        // Shows the dialog fragment by hand: add it under the tag "Model" and commit
        DialogFragment dialogFragment = new BackPressDialogFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialogFragment, "Model");
        transaction.commit();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title removal and
        // fullscreen flags come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake for as long as this activity's window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.candy_activity_mainscreen);

        // The Audience Network SDK is initialised before the banner below starts loading.
        AudienceNetworkAds.initialize(CANDY_MainScreeenActivity.this);
        adContainer = findViewById(R.id.admobstart);
        adView = new GGAdview(CANDY_MainScreeenActivity.this);
        adView.setUnitId("float-7409");
        // Width wraps the ad, but the height of 100 is in pixels, not dp, so its on-screen size
        // changes with screen density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 100);
        adContainer.addView(adView, params);
        // None of the banner callbacks takes any action, so a failed load simply leaves the
        // container without an ad.
        adView.loadAd(new AdViewListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdRefreshed() {

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(AdError errorCode) {
                String errorMSG = "Ad Load Failed "+ errorCode;
            }
        });

        // The device counts as online only when the active network is Wi-Fi or mobile. No active
        // network, or one of another type, brings up the offline dialog. This test is stricter
        // than isNetworkConnected, which accepts any connected network.
        ConnectivityManager conMan = (ConnectivityManager) CANDY_MainScreeenActivity.this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        boolean connected = netInfo != null &&
                (netInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                        netInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        if (!connected) {
            // Dismisses any earlier offline dialog still on screen before a new one replaces it,
            // so two never stack.
            if (internetDialog != null && internetDialog.isShowing()) {
                internetDialog.dismiss();
                internetDialog = null;
            }
            internetDialog = new Dialog(CANDY_MainScreeenActivity.this, R.style.Transparent);
            internetDialog.setContentView(R.layout.candy_internet_dilog);
            // Cancelable, so back closes only the dialog, while the OK button finishes the
            // activity.
            internetDialog.setCancelable(true);
            TextView okClick = internetDialog.findViewById(R.id.ok);
            okClick.setOnClickListener(v -> {
                finish();
            });
            // Skips showing the dialog when the activity is already finishing, since its window is
            // going away.
            if (!CANDY_MainScreeenActivity.this.isFinishing()) {
                internetDialog.show();
            }
        }

        context = CANDY_MainScreeenActivity.this;

        // Must run before the consent check: it creates the static progress dialog that the
        // consent callback below dismisses.
        initConsentManager();
        // Three conditions must all hold: consent not yet saved, a connected network, and the
        // stored "user_status" flag true. Only then does the consent check run, with permissions
        // requested from its callback. In every other case they are requested at once. For
        // example, a first launch online with user_status false takes the else branch.
        if (!isConsentDone() && isNetworkConnected() && ConsentManager.getPreferences(CANDY_MainScreeenActivity.this).getBoolean("user_status", false)) {
            consentManager.checkConsent(new ConsentManager.ConsentCallback() {
                @Override
                public void onResult(boolean result) {
                    // Saving first means the next launch finds isConsentDone() true and skips both
                    // consent branches.
                    saveConsent();
                    // Dismisses the dialog stored by initConsentManager whatever result the check
                    // returns.
                    ConsentManager.ProgressHolder.dialog.dismiss();
                    requestAppPermissions();
                }
            });

        } else {
            requestAppPermissions();
        }
        // Separately from the block above, an online launch without saved consent shows the
        // bundled privacy policy in a dialog, and permissions are requested only after Accept.
        // Otherwise they are requested directly.
        if (!isConsentDone() && isNetworkConnected()) {
            View customView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            WebView myWebView = (WebView) customView.findViewById(R.id.webview);
            AVLoadingIndicatorView aviLoader = (AVLoadingIndicatorView) customView.findViewById(R.id.aviLoader);
            // The policy page is read from the app's assets, so it needs no remote server.
            myWebView.loadUrl("file:///android_asset/Live_Talk_Free_Video_Call.html");
            myWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Followed links are loaded inside this same WebView rather than handed to
                    // another app; the String overload below does the same on versions before API
                    // 24.
                    view.loadUrl(request.getUrl().toString());
                    return false;
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // A load error only shows a short toast; the dialog and its Accept button stay
                    // up.
                    Toast.makeText(CANDY_MainScreeenActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Each finished load scrolls back to the top, so the policy is read from its
                    // start.
                    myWebView.scrollTo(0, 0);
                }
            });
            AlertDialog.Builder permissionPrivacyPolicyDialogBuilder = new AlertDialog.Builder(CANDY_MainScreeenActivity.this);
            permissionPrivacyPolicyDialogBuilder.setTitle("Privacy Policy");
            // Not cancelable and given only a positive button, so Accept is the single way to
            // close it.
            permissionPrivacyPolicyDialogBuilder.setCancelable(false);
            permissionPrivacyPolicyDialogBuilder.setView(customView);
            // Accept dismisses the dialog, records consent so the dialog is not shown next launch,
            // then asks for permissions.
            permissionPrivacyPolicyDialogBuilder.setPositiveButton(getString(R.string.accept), (dialog, which) -> {
                dialog.dismiss();
                saveConsent();
                requestAppPermissions();
            });
            permissionPrivacyPolicyDialogBuilder.show();
        } else {
            requestAppPermissions();
        }
        // Constructed only for whatever its constructor does; the instance is not kept.
        new ProcessorInitializer(CANDY_MainScreeenActivity.this);
        googleAdHelper = new AdHelper();
        googleAdHelper.init(CANDY_MainScreeenActivity.this);


        SharedPreferences sharedPref = getSharedPreferences("mypref", 0);

        adviceButton = findViewById(R.id.vcadvice);
        datingButton = findViewById(R.id.vcdating);
        goAppButton = findViewById(R.id.goapp);

        // Each button posts its launch on the main looper after a short delay: 200 ms for the two
        // activities, 100 ms for the web link.
        adviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(CANDY_MainScreeenActivity.this, CANDY_AdviceFirst_Activity.class);
                    startActivity(intent);
                }, 200);
            }
        });

        datingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(CANDY_MainScreeenActivity.this, CANDY_MaleFemaleActivity.class);
                    startActivity(intent);
                }, 200);
            }
        });

        goAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(() -> {
                    // Opens the page in whichever app handles ACTION_VIEW for it; startActivity
                    // throws ActivityNotFoundException if none does.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://864.win.qureka.com"));
                    startActivity(intent);
                }, 100);
            }
        });



        // The flag is stored as a string. A missing key yields "false", so the notice appears on
        // every launch until its accept button saves "true".
        String noticePreference = getPreference("notice", "false");

        if (noticePreference.equalsIgnoreCase("false")) {
            showNoticeDialog();
        }
    }

    /**
     * Checks ten permissions and, if even one is missing, asks for all ten at once with request
     * code 1. When every one is already granted it does nothing. It reads the context field, so
     * onCreate's assignment must come first.
     */
    public void requestAppPermissions() {
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean internet = ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        boolean networkState = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean changeNetworkState = ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean modifyAudioSettings = ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        boolean recordAudio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean bluetooth = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        boolean writeExternal = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean captureVideoOutput = ContextCompat.checkSelfPermission(context, Manifest.permission.CAPTURE_VIDEO_OUTPUT) == PackageManager.PERMISSION_GRANTED;
        boolean readExternal = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!(internet && networkState && camera && changeNetworkState && modifyAudioSettings && recordAudio && bluetooth && writeExternal && captureVideoOutput && readExternal)) {
            ActivityCompat.requestPermissions(CANDY_MainScreeenActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.CHANGE_NETWORK_STATE,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH, Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAPTURE_VIDEO_OUTPUT, Manifest.permission.READ_EXTERNAL_STORAGE}, 0x1);

            // If any permission aboew not allowed by user, this condition will execute every tim, until all permissions not allowed by user.
        }
    }

    /**
     * The progress dialog is stored in a static field before the ConsentManager is built, so it exists before the
     * consent callback dismisses it.
     */
    public final void initConsentManager() {
        String privacyLink = getString(R.string.privacy_link);
        String publisherId = getString(R.string.admob_publisher_id);
        ConsentManager.ProgressHolder.dialog = new ProgressDialog(this);
        ConsentManager.ProgressHolder.dialog.setMessage("please wait...");
        ConsentManager.ProgressHolder.dialog.setCancelable(false);
        consentManager = new ConsentManager(CANDY_MainScreeenActivity.this, publisherId,
                privacyLink);
    }

    /**
     * Accepts any active network that reports itself connected, unlike the Wi-Fi/mobile type check
     * in onCreate; with no active network it returns false.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Reads the flag saveConsent writes; a missing file or key counts as not done.
     */
    public boolean isConsentDone() {
        return getSharedPreferences("consentpreff", MODE_PRIVATE).getBoolean("isDone", false);
    }

    /**
     * apply() writes to disk in the background, but the in-memory value is visible to
     * isConsentDone at once.
     */
    public void saveConsent() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Uses commit(), which writes synchronously and returns whether the write succeeded.
     */
    public boolean savePreference(String key, String value) {
        SharedPreferences savePreference = context.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savePreference.edit();
        editor.putString(key, value);
        return editor.commit();
    }



    /**
     * Returns the stored string, or the second argument when the key is absent; that argument is
     * only a default and is never stored.
     */
    public String getPreference(String key, String value) {
        SharedPreferences getPreference = context.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
        return getPreference.getString(key, value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume drops the previous interstitial and creates a new one for the same unit, so
        // any ad loaded before the activity paused is discarded.
        interstitialAd = new GGInterstitialAd(this, "float-7411");
        interstitialListener = new InterstitialListener() {
            @Override
            public void onAdClosed() {
                // The same call that follows attaching the listener is repeated when it closes.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdShowFailed() {

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(AdError errorCode) {
                String errorMSG = "Ad Load Failed "+ errorCode;
            }


        };
        // The listener is attached before loadAd() is called, so no early callback is missed.
        interstitialAd.setListener(interstitialListener);
        interstitialAd.loadAd();
    }

    /**
     * Only the accept image both dismisses the dialog and saves "notice" as "true", which stops
     * onCreate from showing it again. Closing it any other way, such as with back, saves nothing,
     * so it returns on the next launch.
     */
    public void showNoticeDialog() {
        noticeDialog = new Dialog(CANDY_MainScreeenActivity.this, R.style.Transparent);
        noticeDialog.setContentView(R.layout.candy_notice_layout);

        ImageView noticeAgree = noticeDialog.findViewById(R.id.accept);

        noticeAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                savePreference("notice", "true");
            }
        });

        if (!CANDY_MainScreeenActivity.this.isFinishing()) {
            noticeDialog.show();
        }
    }
}
