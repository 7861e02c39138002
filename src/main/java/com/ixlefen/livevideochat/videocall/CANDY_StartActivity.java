/*
 * Start screen: it initialises the GreedyGame SDK, loads two promo images with Glide and a banner
 * ad, and sends the start button to the main screen. Both images open the same external page
 * through openUrl, which prefers Chrome custom tabs. onResume builds a new interstitial each time
 * and starts loading it. The start button shows an ad only once that latest load has finished.
 */
package com.ixlefen.livevideochat.videocall;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import app.ui.drawable.common.listener.AdViewListener;
import app.ui.drawable.common.model.AdError;
import app.ui.drawable.interstitial.listener.InterstitialListener;

public class CANDY_StartActivity extends AppCompatActivity {
    public TextView startButton;
    public RelativeLayout adContainer;
    public GGAdview adView;

    public ImageView firstImage, secondImage;

    public GGInterstitialAd interstitialAd;
    public InterstitialListener interstitialListener;

    /**
     * Detects Chrome by looking up its package. When Chrome is found, the custom-tab intent is
     * pinned to it; otherwise the system picks a browser. Both paths use the same toolbar color
     * and animations. Any exception, such as no app able to open the URL, is printed and
     * swallowed.
     */
    public void openUrl(String goUrl) {
        try {
            PackageManager pm = getPackageManager();
            boolean isChromeInstalled = false;
            try {
                pm.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
                isChromeInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                //if chrome is not installed in your device. else condition will execute.
            }
            if (isChromeInstalled) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Setting the color of toolbar
                builder.setToolbarColor(Color.parseColor("#5828c4"));
                // The start animations go with the launch; the exit animations travel in the
                // intent extras.
                builder.setStartAnimations(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(getApplicationContext(), R.anim.slide_in_left, R.anim.slide_out_right);
                CustomTabsIntent tabsIntent = builder.build();
                // Pinning the package makes the tab open in Chrome rather than in another browser
                // that supports custom tabs.
                tabsIntent.intent.setPackage("com.android.chrome");
                // NEW_TASK is needed because launchUrl is given the application context, not this
                // activity; setFlags replaces any flags the builder had already set.
                tabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tabsIntent.launchUrl(getApplicationContext(), Uri.parse(goUrl));
            } else {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Setting the color of toolbar
                builder.setToolbarColor(Color.parseColor("#5828c4"));
                builder.setStartAnimations(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(getApplicationContext(), R.anim.slide_in_left, R.anim.slide_out_right);
                CustomTabsIntent tabsIntent = builder.build();
                tabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tabsIntent.launchUrl(getApplicationContext(), Uri.parse(goUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candy__start);

        // The SDK is configured before any GGAdview is created further down.
        AppConfig appConfig =  new AppConfig.Builder(this)
                .withAppId("YOUR_GREEDYGAME_APP_ID")
                .build();
        // A null listener means the outcome of initialisation is not observed.
        GreedyGameAds.Companion.initWith(appConfig,null);

        firstImage = findViewById(R.id.one);
        secondImage = findViewById(R.id.two);
        // Glide ties each image load to this activity's lifecycle.
        Glide.with(CANDY_StartActivity.this).load(R.drawable.first).into(firstImage);
        Glide.with(CANDY_StartActivity.this).load(R.drawable.secoundround).into(secondImage);

        adContainer = findViewById(R.id.admob);
        // Built with the application context and the same unit as the male/female screen's banner,
        // using default layout params.
        adView = new GGAdview(getApplicationContext());
        adView.setUnitId("float-7410");
        adContainer.addView(adView);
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


        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen is started before the interstitial check; an ad that has not
                // finished loading is skipped rather than waited for.
                Intent intent = new Intent(CANDY_StartActivity.this, CANDY_MainScreeenActivity.class);
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both images call openUrl with the same address.
                openUrl("https://864.win.qureka.com");
            }
        });

        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://864.win.qureka.com");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // A new interstitial is created on every resume, replacing the previous one. onAdClosed()
        // is empty here, unlike on the main screen.
        interstitialAd = new GGInterstitialAd(this, "float-7411");
        interstitialListener = new InterstitialListener() {
            @Override
            public void onAdClosed() {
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
}
