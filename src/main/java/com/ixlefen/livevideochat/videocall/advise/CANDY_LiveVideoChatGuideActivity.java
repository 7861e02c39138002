package com.ixlefen.livevideochat.videocall.advise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.greedygame.core.adview.GGAdview;
import com.ixlefen.livevideochat.videocall.R;

import app.ui.drawable.common.listener.AdViewListener;
import app.ui.drawable.common.model.AdError;

public class CANDY_LiveVideoChatGuideActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout adContainer;
    public GGAdview adView;
    public ImageView vliveView;

    /**
     * Back is routed only to BackPressAdHandler.handle(). super.onBackPressed() is not called
     * here, so leaving this screen depends on what that handler does.
     */
    @Override
    public void onBackPressed() {
        BackPressAdHandler.handle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_a_n_d_y__live_video_chat_guide);
        adContainer = findViewById(R.id.admob);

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

        vliveView = findViewById(R.id.vlive);
        vliveView.setOnClickListener(this);


    }
    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            // The next screen is started before the shared counter changes, so the click navigates
            // even when show() follows.
            case R.id.vlive: startActivity(new Intent(CANDY_LiveVideoChatGuideActivity.this, CANDY_VliveChatActivity.class));
                showAdEverySecondClick();
                break;

        }
    }

    // Shows the shared interstitial on every second click, when it is ready
    void showAdEverySecondClick()
    {
        // Same shared count as the other advise screens. At 0 it becomes 1. At 1 or more it
        // returns to 0, and show() runs only for a non-null ad with isAdLoaded() true.
        if(CANDY_AdviceFirst_Activity.clickCount>=1)
        {
            CANDY_AdviceFirst_Activity.clickCount =0;
            if(CANDY_AdviceFirst_Activity.interstitialAd!=null&&CANDY_AdviceFirst_Activity.interstitialAd.isAdLoaded())
            {
                CANDY_AdviceFirst_Activity.interstitialAd.show();

            }


        }



        else
            CANDY_AdviceFirst_Activity.clickCount++;
    }

}
