/*
 * Shows the male/female screen: it goes fullscreen, adds a banner ad and gives each of the three
 * buttons a click listener built with this activity. showAdAfterClicks paces an interstitial that
 * is held, together with its click counter, as static fields on the advice activity. Both values
 * therefore outlive this activity and are shared with that class.
 */
package com.ixlefen.livevideochat.videocall;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.greedygame.core.adview.GGAdview;
import com.ixlefen.livevideochat.videocall.advise.CANDY_AdviceFirst_Activity;

import app.ui.drawable.common.listener.AdViewListener;
import app.ui.drawable.common.model.AdError;
import app.video.chat.common.FemaleClickListener;
import app.video.chat.common.LetsGoClickListener;
import app.video.chat.common.MaleClickListener;

public class CANDY_MaleFemaleActivity extends AppCompatActivity {
    public ImageView maleImageView, femaleImageView, maleButton, femaleButton, letsGoButton;
    public RelativeLayout adContainer;
    public GGAdview adView;

    public Context context;

    @Override
    public void onBackPressed() {
        // Back is handed to a static helper call, and nothing else happens here.
        BackPressHelper.handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.candy_activity_male_female);

        AudienceNetworkAds.initialize(CANDY_MaleFemaleActivity.this);

        adContainer = findViewById(R.id.admob);
        // The banner is built with the application context rather than this activity.
        adView = new GGAdview(getApplicationContext());
        adView.setUnitId("float-7410");
        // Added with default layout params, unlike the main screen's fixed 100-pixel height.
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

        context = CANDY_MaleFemaleActivity.this;
        maleImageView = findViewById(R.id.image_male);
        femaleImageView = findViewById(R.id.image_female);

        maleButton = findViewById(R.id.maleimg);
        femaleButton = findViewById(R.id.femaleimg);
        letsGoButton = findViewById(R.id.letsgo);

        // Each listener receives this activity through its constructor.
        maleButton.setOnClickListener(new MaleClickListener(this));

        femaleButton.setOnClickListener(new FemaleClickListener(this));

        letsGoButton.setOnClickListener(new LetsGoClickListener(this));
    }

    /**
     * Shows an interstitial on every second call. With clickCount at 0, a call only raises it to
     * 1; the next call finds 1, resets it to 0 and shows the ad if one is loaded. An unloaded ad
     * is skipped, but the counter is still reset, so the next chance comes two calls later.
     */
    public final void showAdAfterClicks() {
        if (CANDY_AdviceFirst_Activity.clickCount >= 1) {
            CANDY_AdviceFirst_Activity.clickCount = 0;
            if (CANDY_AdviceFirst_Activity.interstitialAd != null && CANDY_AdviceFirst_Activity.interstitialAd.isAdLoaded()) {
                CANDY_AdviceFirst_Activity.interstitialAd.show();
            }
        } else {
            CANDY_AdviceFirst_Activity.clickCount++;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
