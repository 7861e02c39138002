/*
 * Offers one voovvideo tile that opens CANDY_VoovVideoActivity and shows a banner ad in the admob
 * container. A tap navigates first and then advances the static click count kept in
 * CANDY_AdviceFirst_Activity. It uses that class's static interstitial only when it is non-null
 * and loaded. It holds no state of its own beyond its views.
 */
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

public class CANDY_VliveChatActivity extends AppCompatActivity implements View.OnClickListener {

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            // This is the only registered tile. The switch has no default, so an unknown id does
            // nothing.
            case R.id.voovvideo: startActivity(new Intent(CANDY_VliveChatActivity.this, CANDY_VoovVideoActivity.class));
                showAdEverySecondClick();
                break;

        }
    }
    public RelativeLayout adContainer;
    public GGAdview adView;
    public ImageView voovVideoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_a_n_d_y__vlive_chat);

        adContainer = findViewById(R.id.admob);
        // Banner setup matches the other advise screens: the view is created with the application
        // context, given its unit id, attached, and then loaded with a listener whose callbacks
        // make no change to this screen.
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

        voovVideoView = findViewById(R.id.voovvideo);

        voovVideoView.setOnClickListener(this);

    }

    // Shows the shared interstitial on every second click, when it is ready
    void showAdEverySecondClick()
    {
        // A click here can trigger show() when the previous click happened on another advise
        // screen, since the count is shared. At 1 or more it resets to 0 whether or not show() runs.
        if(CANDY_AdviceFirst_Activity.clickCount>=1)
        {
            // Clearing the count before the check means two consecutive taps, even on different
            // screens, cannot both reach show().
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
