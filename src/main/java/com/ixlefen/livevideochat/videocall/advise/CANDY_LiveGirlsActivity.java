/*
 * Presents a single livevoov tile leading to CANDY_VoovVideoActivity, with a banner ad in the
 * admob container. Tapping it starts that screen and then steps the click count shared through
 * CANDY_AdviceFirst_Activity. Whether an interstitial appears therefore depends on clicks made on
 * the other advise screens too. The interstitial object itself comes from
 * CANDY_AdviceFirst_Activity and may be null here.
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

public class CANDY_LiveGirlsActivity extends AppCompatActivity implements View.OnClickListener
{

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            // Navigation runs before the counter step, so the next screen opens even on a click
            // where show() is then called.
            case R.id.livevoov: startActivity(new Intent(CANDY_LiveGirlsActivity.this, CANDY_VoovVideoActivity.class));
                showAdEverySecondClick();
                break;

        }
    }
    public GGAdview adView;
    public ImageView liveVoovView;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_a_n_d_y__live_girls);

        adContainer = findViewById(R.id.admob);
        // The banner's unit id is set before it is added and loaded. The load result reaches only
        // the listener below and does not affect the tile.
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

        // Registering this activity as the listener routes the tile tap to onClick above.
        liveVoovView = findViewById(R.id.livevoov);

        liveVoovView.setOnClickListener(this);

    }

    // Shows the shared interstitial on every second click, when it is ready
    void showAdEverySecondClick()
    {
        // Shared pacing: a count of 0 becomes 1 with no ad. Any value of 1 or more always resets
        // to 0, even when the ad is null or isAdLoaded() is false and show() is skipped.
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
