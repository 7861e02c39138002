/*
 * Shows one tile that opens CANDY_VoovVideoActivity, plus a banner ad in the admob container. A
 * tap starts the next screen and then advances the click count stored statically in
 * CANDY_AdviceFirst_Activity, which may show that class's interstitial. Nothing here creates or
 * loads the interstitial.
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

public class CANDY_InsideLiveActivity extends AppCompatActivity implements View.OnClickListener
{
    @Override public void onClick(View v)
    {
        switch (v.getId())
        {

            // Only insidevoov is registered with this listener, so any other id falls through the
            // switch with no effect.
            case R.id.insidevoov:  startActivity(new Intent(CANDY_InsideLiveActivity.this, CANDY_VoovVideoActivity.class));
                showAdEverySecondClick();
                break;

        }
    }

    public RelativeLayout adContainer;
    public GGAdview adView;
    public ImageView insideVoovView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_a_n_d_y__inside_live);

        adContainer = findViewById(R.id.admob);
        // The banner is created with the application context and added to the container before
        // loadAd starts its request.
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

        // insidevoov must be present in activity_c_a_n_d_y__inside_live. A missing id gives null
        // here, and the listener call below then throws.
        insideVoovView = findViewById(R.id.insidevoov);

        insideVoovView.setOnClickListener(this);

    }

    // Shows the shared interstitial on every second click, when it is ready
    void showAdEverySecondClick()
    {
        // A click here continues the count left by any other advise screen. At 0 it only moves to
        // 1. At 1 or more it resets to 0 and calls show() if the static ad is non-null and
        // isAdLoaded() is true.
        if(CANDY_AdviceFirst_Activity.clickCount>=1)
        {
            // The reset comes first, so the next click starts from zero whether the ad was shown
            // or skipped.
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
