/*
 * Lets the user pick one of three guide tiles, each opening another advise screen, with a banner
 * ad placed in the layout's admob container. Every tile click first starts its target activity and
 * then advances the click count kept in CANDY_AdviceFirst_Activity, which may show the
 * interstitial that activity created and holds statically. The banner is independent of that
 * shared state. The interstitial is never created here, so its presence depends on
 * CANDY_AdviceFirst_Activity having been resumed and not yet destroyed.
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

public class CANDY_AdviseActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * All three tiles share this activity as their listener, and this method tells them apart only
     * by view id.
     */
    @Override public void onClick(View v)
    {
        switch(v.getId())
        {
            // The livevideochat and voovlive tiles open the same guide screen. Starting the
            // activity comes before the counter step, so navigation happens whether or not show()
            // is reached.
            case R.id.livevideochat: startActivity(new Intent(CANDY_AdviseActivity.this, CANDY_LiveVideoChatGuideActivity.class));
                showAdEverySecondClick();
                break;

            case R.id.vlivechat: startActivity(new Intent(CANDY_AdviseActivity.this, CANDY_VliveChatActivity.class));
                showAdEverySecondClick();
                break;

            case R.id.voovlive: startActivity(new Intent(CANDY_AdviseActivity.this, CANDY_LiveVideoChatGuideActivity.class));
                showAdEverySecondClick();
                break;

        }
    }

    public GGAdview adView;
    public ImageView liveVideoChatView,vliveChatView,voovLiveView;
    public RelativeLayout adContainer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_a_n_d_y__advise);

        adContainer = findViewById(R.id.admob);
        // The banner is built with the application context rather than this activity, and it is
        // attached to the container before loadAd is called.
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

        // These ids must exist in activity_c_a_n_d_y__advise, otherwise findViewById returns null
        // and the setOnClickListener calls below throw.
        liveVideoChatView = findViewById(R.id.livevideochat);
        vliveChatView = findViewById(R.id.vlivechat);
        voovLiveView = findViewById(R.id.voovlive);

        liveVideoChatView.setOnClickListener(this);
        vliveChatView.setOnClickListener(this);
        voovLiveView.setOnClickListener(this);

    }

    // Shows the shared interstitial on every second click, when it is ready
    public final void showAdEverySecondClick()
    {
        // The count is shared across screens. At 0 it moves to 1 with no ad. At 1 or more it
        // resets to 0 and calls show() only if the ad exists and isAdLoaded() is true. A not-ready
        // ad still uses up the turn.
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
