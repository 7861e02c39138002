package com.ixlefen.livevideochat.videocall.advise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;
import com.ixlefen.livevideochat.videocall.CANDY_MaleFemaleActivity;
import com.ixlefen.livevideochat.videocall.R;

import app.ui.drawable.common.listener.AdViewListener;
import app.ui.drawable.common.model.AdError;
import app.ui.drawable.interstitial.listener.InterstitialListener;

/**
 * Entry screen with six tiles. It creates the shared interstitial and owns the static click
 * counter that the other advise screens also read and reset.
 */
public class CANDY_AdviceFirst_Activity extends AppCompatActivity implements View.OnClickListener
{
    @Override public void onClick(View v)
    {
        switch(v.getId())
        {
            // Each tile starts its screen first and only then updates the shared counter, so a
            // click always navigates whether or not show() is reached.
            case R.id.sexygirls: startActivity(new Intent(CANDY_AdviceFirst_Activity.this, CANDY_AdviseActivity.class));
                countClickAndShowAd();
                break;

            case R.id.videochat: startActivity(new Intent(CANDY_AdviceFirst_Activity.this, CANDY_AdviseActivity.class));
                countClickAndShowAd();
                break;

            case R.id.joinlive: startActivity(new Intent(CANDY_AdviceFirst_Activity.this, CANDY_MaleFemaleActivity.class));
                countClickAndShowAd();
                break;

            case R.id.livegirls: startActivity(new Intent(CANDY_AdviceFirst_Activity.this, CANDY_LiveGirlsActivity.class));
                countClickAndShowAd();
                break;

            case R.id.insidelive:  startActivity(new Intent(CANDY_AdviceFirst_Activity.this, CANDY_InsideLiveActivity.class));
                countClickAndShowAd();
                break;

            case R.id.joinlive2: startActivity(new Intent(CANDY_AdviceFirst_Activity.this, CANDY_MaleFemaleActivity.class));
                countClickAndShowAd();
                break;

        }

    }

    public RelativeLayout adContainer,adContainer2;
    public GGAdview adView,adView2;
    public ImageView sexyGirlsView,videoChatView,joinLiveView,liveGirlsView,insideLiveView,joinLive2View;
    /**
     * Static so the other advise activities can reach it. It is null until this activity's
     * onResume has run once, and again once it is destroyed, which is why every caller checks for null.
     */
    public static GGInterstitialAd interstitialAd;
    public InterstitialListener interstitialListener;
    /**
     * Shared by all advise screens. This class counts it up, and the others reset it to 0 once it
     * is 1 or more.
     */
    public static int clickCount=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_a_n_d_y__advice_first_);

        adContainer = findViewById(R.id.admob);
        adContainer2 = findViewById(R.id.admob2);

        // Built with the application context and added to the R.id.admob container. The second
        // banner below repeats this for R.id.admob2.
        adView = new GGAdview(getApplicationContext());
        adView.setUnitId("YOUR_BANNER_UNIT_ID");
        adContainer.addView(adView);
        adView.loadAd(new AdViewListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdLoadFailed(AdError adError) {
                String error = "Ad Load Failed " + adError;
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdRefreshed() {

            }
        });

        adView2 = new GGAdview(getApplicationContext());
        adView2.setUnitId("YOUR_BANNER_UNIT_ID");
        adContainer2.addView(adView2);
        adView2.loadAd(new AdViewListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdLoadFailed(AdError adError) {
                String error = "Ad Load Failed " + adError;
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdRefreshed() {

            }
        });



        sexyGirlsView = findViewById(R.id.sexygirls);
        videoChatView = findViewById(R.id.videochat);
        joinLiveView = findViewById(R.id.joinlive);
        liveGirlsView = findViewById(R.id.livegirls);
        insideLiveView = findViewById(R.id.insidelive);
        joinLive2View = findViewById(R.id.joinlive2);

        sexyGirlsView.setOnClickListener(this);
        videoChatView.setOnClickListener(this);
        joinLiveView.setOnClickListener(this);
        liveGirlsView.setOnClickListener(this);
        insideLiveView.setOnClickListener(this);
        joinLive2View.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // A new instance replaces the static one on every resume, so coming back to this screen
        // drops the previous instance.
        interstitialAd = new GGInterstitialAd(this, "YOUR_INTERSTITIAL_UNIT_ID");
        interstitialListener = new InterstitialListener() {
            @Override
            public void onAdOpened() {

            }

            // This reads the static field at close time, so after a later resume it acts on the
            // newest instance, not necessarily the one that closed.
            @Override
            public void onAdClosed() {
                // Load the next interstitial once this one is closed
                interstitialAd.loadAd();

            }

            @Override
            public void onAdShowFailed() {

            }

            @Override
            public void onAdLoadFailed(AdError adError) {
                String error = "Ad Load Failed " + adError;
            }

            @Override
            public void onAdLoaded() {

            }
        };

        interstitialAd.setListener(interstitialListener);
        interstitialAd.loadAd();

    }

    // The static ad holds this screen's listener; drop it with the screen, and onResume makes a new one
    @Override
    protected void onDestroy() {
        super.onDestroy();
        interstitialAd = null;
    }

    // Shows the interstitial on every second click, when it is ready
    public final void countClickAndShowAd(){

        // Worked case from 0: the first click only raises the count to 1. At 1, with a non-null ad
        // for which isAdLoaded() is true, show() is called and the count goes back to 0. At 1
        // without that, the count reaches 2 and resets to 0, so that turn is lost.
        if(interstitialAd!=null&&interstitialAd.isAdLoaded()&&clickCount==1)
        {
            interstitialAd.show();
            clickCount=0;

        }



        else
        {
            clickCount++;
            if(clickCount==2)
                clickCount=0;
        }
    }

}
